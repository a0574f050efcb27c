@file:JvmName("KanaExtensionsKt")

package com.project.extensions

/** Whether the text is written in kanji and kana only. */
fun CharSequence.isKanjiAndKatakana(): Boolean = CharSequenceExtensionsKt.isKanjiAndKatakana(this)

/** Whether the text is written in katakana only. */
fun CharSequence.isKatakana(): Boolean = CharSequenceExtensionsKt.isKatakana(this)
