/*
 * Telop constants: two mode values, animation timings in milliseconds and a tag-stripping regex
 * list, with a single shared instance created in the static block.
 */
package com.project.ui.screens.telop;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TeLopConst {
    public static final int PERRIOD = 0;
    public static final int ONLY_ONE = 1;
    public static final long ANIMATION_DURATION = 5000L;
    public static final long LAYOUT_ANIMATION_DURATION = 1000L;
    public static final long DELAY_ANIMATION_TEXT_VIEW = 2000L;
    @NotNull
    public static final List<String> TAG_REMOVE_TELOP = Collections.singletonList("</?[hH]\\d.*?>");
    @NotNull
    public static final TeLopConst INSTANCE;

    @NotNull
    public final List<String> getTAG_REMOVE_TELOP() {
        return TAG_REMOVE_TELOP;
    }

    private TeLopConst() {
    }

    static {
        TeLopConst instance = new TeLopConst();
        INSTANCE = instance;
    }
}
