/*
 * Mutable holder for one media group: a type plus a list of emoticons and a list of sticker URIs.
 * All three are nullable and stay null until their setters run, and nothing here checks that the
 * type matches the list that is filled.
 */
package com.project.ui.emoticon.model;

import android.net.Uri;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class Media {

    @Nullable
    private MEDIA_TYPE type;

    @Nullable
    private ArrayList<Emoticon> emoticons;

    @Nullable
    private ArrayList<Uri> stickers;

    @Nullable
    public final MEDIA_TYPE getType() {
        return this.type;
    }

    public final void setType(@Nullable MEDIA_TYPE type) {
        this.type = type;
    }

    @Nullable
    public final ArrayList<Emoticon> getEmoticons() {
        return this.emoticons;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getEmoticons.
     */
    public final void setEmoticons(@Nullable ArrayList<Emoticon> emoticons) {
        this.emoticons = emoticons;
    }

    @Nullable
    public final ArrayList<Uri> getStickers() {
        return this.stickers;
    }

    public final void setStickers(@Nullable ArrayList<Uri> stickers) {
        this.stickers = stickers;
    }
}
