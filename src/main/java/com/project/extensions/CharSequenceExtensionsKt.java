/*
 * Provides two static checks that a whole character sequence is made up only of characters from
 * fixed Unicode ranges, one set broader than the other.
 */
package com.project.extensions;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class CharSequenceExtensionsKt {
    @NotNull
    private static final Regex KANJI_AND_KATAKANA_REGEX = new Regex("[\\u3000-\\u303f\\u3040-\\u309f\\u30a0-\\u30ff\\uff00-\\uff9f\\u4e00-\\u9faf\\u3400-\\u4dbf]+$");

    @NotNull
    private static final Regex KATAKANA_REGEX = new Regex("[\\x{30A0}-\\x{30FF}]+$");

    /**
     * Regex.matches requires the entire input to match, so one character outside the ranges gives
     * false, and the + makes an empty sequence false as well.
     */
    public static final boolean isKanjiAndKatakana(@NotNull CharSequence $this$isKanjiAndKatakana) {
        return KANJI_AND_KATAKANA_REGEX.matches($this$isKanjiAndKatakana);
    }

    public static final boolean isKatakana(@NotNull CharSequence $this$isKatakana) {
        return KATAKANA_REGEX.matches($this$isKatakana);
    }
}
