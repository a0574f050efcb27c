/*
 * Shows an inflated layout as a popup 100 dp wide that closes when the user touches outside it.
 */
package com.project.ui.screens.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.project.DimenUtilsKt;

import org.jetbrains.annotations.Nullable;

public final class SelectMediaTemplatePopupWindow extends PopupWindow {
    public SelectMediaTemplatePopupWindow(@Nullable Context context, int layoutId) {
        // A height of -2 is `WRAP_CONTENT`, so the popup is as tall as its content. The layout is
        // inflated with no parent, so its root takes no layout params from a container.
        super(LayoutInflater.from(context).inflate(layoutId, null), DimenUtilsKt.toPx(100), -2);
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
