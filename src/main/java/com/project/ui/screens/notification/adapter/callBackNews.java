/*
 * Defines a single-method callback that receives a non-null link string.
 */
package com.project.ui.screens.notification.adapter;

import org.jetbrains.annotations.NotNull;

public interface callBackNews {
    void addWebViewWithLlink(@NotNull String link);
}
