/*
 * Gson fills five nullable string lists from the "chat", "profile", "timeline", "appeal_comment"
 * and "uncheck_banned_word" keys, plus an int version. prepareData then copies each non-null list
 * into a matching HashSet, so callers get duplicate-free membership lookups. The sets start empty
 * and stay empty until prepareData runs, so it must be called after parsing and before any set
 * getter is read. The list setters and the set setters are independent: changing a list updates no
 * set until prepareData is called again.
 */
package com.project.services.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseBannerWord {

    /**
     * Raw list as parsed; null when the key is missing from the response.
     */
    @SerializedName("chat")
    @Nullable
    private ArrayList<String> listBannerChat;

    @SerializedName("profile")
    @Nullable
    private ArrayList<String> listBannerProfile;

    @SerializedName("timeline")
    @Nullable
    private ArrayList<String> listBannerTimeline;

    @SerializedName("appeal_comment")
    @Nullable
    private ArrayList<String> listBannerAppealComment;

    @SerializedName("uncheck_banned_word")
    @Nullable
    private ArrayList<String> listUncheckWords;

    @NotNull
    private HashSet<String> listChatBanner = new HashSet<>();

    @NotNull
    private HashSet<String> listProfileBanner = new HashSet<>();

    @NotNull
    private HashSet<String> listTimelineBanner = new HashSet<>();

    @NotNull
    private HashSet<String> listAppealCommentBanner = new HashSet<>();

    @NotNull
    private HashSet<String> listUncheckedWords = new HashSet<>();

    /**
     * Stays 0 when the response has no "version" key.
     */
    @SerializedName("version")
    private int version;

    /**
     * Returns the live set, not a copy, so a caller's edits change this response's contents.
     */
    @NotNull
    public final HashSet<String> getListAppealCommentBanner() {
        return listAppealCommentBanner;
    }

    @Nullable
    public final ArrayList<String> getListBannerAppealComment() {
        return listBannerAppealComment;
    }

    @Nullable
    public final ArrayList<String> getListBannerChat() {
        return listBannerChat;
    }

    @Nullable
    public final ArrayList<String> getListBannerProfile() {
        return listBannerProfile;
    }

    @Nullable
    public final ArrayList<String> getListBannerTimeline() {
        return listBannerTimeline;
    }

    @NotNull
    public final HashSet<String> getListChatBanner() {
        return listChatBanner;
    }

    @NotNull
    public final HashSet<String> getListProfileBanner() {
        return listProfileBanner;
    }

    @NotNull
    public final HashSet<String> getListTimelineBanner() {
        return listTimelineBanner;
    }

    @Nullable
    public final ArrayList<String> getListUncheckWords() {
        return listUncheckWords;
    }

    @NotNull
    public final HashSet<String> getListUncheckedWords() {
        return listUncheckedWords;
    }

    public final int getVersion() {
        return version;
    }

    /**
     * Unions each raw list into its set with addAll and skips lists that are null. Example: "chat"
     * = ["a", "b", "a"] gives listChatBanner {"a", "b"}. Entries already in a set are never
     * removed, so a second call after a list setter adds the new words but keeps the old ones.
     */
    public final void prepareData() {
        ArrayList<String> chatList = listBannerChat;
        if (chatList != null) {
            listChatBanner.addAll(chatList);
        }
        ArrayList<String> profileList = listBannerProfile;
        if (profileList != null) {
            listProfileBanner.addAll(profileList);
        }
        ArrayList<String> timelineList = listBannerTimeline;
        if (timelineList != null) {
            listTimelineBanner.addAll(timelineList);
        }
        ArrayList<String> appealList = listBannerAppealComment;
        if (appealList != null) {
            listAppealCommentBanner.addAll(appealList);
        }
        ArrayList<String> uncheckList = listUncheckWords;
        if (uncheckList != null) {
            listUncheckedWords.addAll(uncheckList);
        }
    }

    /**
     * Replaces the set wholesale; a null argument throws before the field changes, which keeps the
     * set getters non-null.
     */
    public final void setListAppealCommentBanner(@NotNull HashSet<String> hashSet) {
        Intrinsics.checkNotNullParameter(hashSet, "<set-?>");
        listAppealCommentBanner = hashSet;
    }

    public final void setListBannerAppealComment(@Nullable ArrayList<String> list) {
        listBannerAppealComment = list;
    }

    public final void setListBannerChat(@Nullable ArrayList<String> list) {
        listBannerChat = list;
    }

    public final void setListBannerProfile(@Nullable ArrayList<String> list) {
        listBannerProfile = list;
    }

    public final void setListBannerTimeline(@Nullable ArrayList<String> list) {
        listBannerTimeline = list;
    }

    public final void setListChatBanner(@NotNull HashSet<String> hashSet) {
        Intrinsics.checkNotNullParameter(hashSet, "<set-?>");
        listChatBanner = hashSet;
    }

    public final void setListProfileBanner(@NotNull HashSet<String> hashSet) {
        Intrinsics.checkNotNullParameter(hashSet, "<set-?>");
        listProfileBanner = hashSet;
    }

    public final void setListTimelineBanner(@NotNull HashSet<String> hashSet) {
        Intrinsics.checkNotNullParameter(hashSet, "<set-?>");
        listTimelineBanner = hashSet;
    }

    public final void setListUncheckWords(@Nullable ArrayList<String> list) {
        listUncheckWords = list;
    }

    public final void setListUncheckedWords(@NotNull HashSet<String> hashSet) {
        Intrinsics.checkNotNullParameter(hashSet, "<set-?>");
        listUncheckedWords = hashSet;
    }

    public final void setVersion(int i) {
        version = i;
    }
}
