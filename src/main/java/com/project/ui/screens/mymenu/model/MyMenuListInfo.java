/*
 * The constructor reads UserPrefs once, so later pref changes reach an instance only through the
 * Lombok setters. A missing stored point value is kept as 0.
 */
package com.project.ui.screens.mymenu.model;

import com.project.prefers.UserPrefs;

import lombok.Getter;
import lombok.Setter;

/**
 * Point, notification and like counts read from the user prefs.
 */
@Setter
public final class MyMenuListInfo {

    @Getter
    private int point;

    @Getter
    private int notification;

    @Getter
    private int liked;

    public MyMenuListInfo() {
        UserPrefs userPrefs = UserPrefs.Companion.get();
        Integer numberPoint = userPrefs.getNumberPoint();
        this.point = numberPoint != null ? numberPoint : 0;
        this.notification = userPrefs.getNumberNotification();
        this.liked = userPrefs.getNumberLikeBuzz();
    }
}
