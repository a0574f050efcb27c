/*
 * Serializable Gson model that pairs a buzz id and buzz value with that buzz's comment list. The
 * field names match the JSON keys, and every field is nullable and starts as null. Java
 * serialization also writes out the comment list, so it works only if BuzzListCommentItem is
 * serializable as well.
 */
package com.project.ui.screens.buzz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class BuzzImageItem implements Serializable {

    @SerializedName("buzz_id")
    @Nullable
    private String buzz_id;
    @SerializedName("buzz_val")
    @Nullable
    private String buzz_val;
    @SerializedName("comment")
    @Nullable
    private ArrayList<BuzzListCommentItem> comment;

    @Nullable
    public final String getBuzz_id() {
        return this.buzz_id;
    }

    public final void setBuzz_id(@Nullable String buzz_id) {
        this.buzz_id = buzz_id;
    }

    @Nullable
    public final String getBuzz_val() {
        return this.buzz_val;
    }

    public final void setBuzz_val(@Nullable String buzz_val) {
        this.buzz_val = buzz_val;
    }

    /**
     * Returns the stored list, not a copy; null when the comment key was absent or never set.
     */
    @Nullable
    public final ArrayList<BuzzListCommentItem> getComment() {
        return this.comment;
    }

    public final void setComment(@Nullable ArrayList<BuzzListCommentItem> comment) {
        this.comment = comment;
    }
}
