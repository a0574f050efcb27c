/*
 * Mutable list item holding a text or file path, a type code that chooses the row layout, and a
 * state number. Its message can be changed after creation, and the adapter's update methods use
 * this to rewrite answers in place.
 */
package com.project.ui.screens.verifyage.adapter;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This models a user or system message in order of sequence
 */
public final class VerifyAgeMessage {
    @NotNull
    private String message;
    private int type;
    private int state;

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public VerifyAgeMessage(@NotNull String message, int type, int state) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        this.type = type;
        this.state = state;
    }

    // bit 4 of the mask selects the default state of -1
    public VerifyAgeMessage(String message, int type, int state, int mask, DefaultConstructorMarker marker) {
        // For example, mask 4 gives 4 & 4 = 4, so state becomes -1; with mask 0 the passed state
        // is kept. The marker is not read.
        this(message, type, (mask & 4) != 0 ? -1 : state);
    }
}
