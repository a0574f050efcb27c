package com.project.ui.emoticon.model;

import org.jetbrains.annotations.NotNull;

/**
 * One emoticon of the emoji panel: its drawable and the code, such as "(smile)", that stands for
 * it in message text.
 */
public final class Emoticon {
    private final int resource;

    @NotNull
    private final String code;

    public Emoticon(int resource, @NotNull String code) {
        this.resource = resource;
        this.code = code;
    }

    public final int getResource() {
        return resource;
    }

    @NotNull
    public final String getCode() {
        return code;
    }
}
