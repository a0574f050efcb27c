/*
 * Base row holder: the adapter's onBindViewHolder calls fillData with the row's message, and each
 * subclass writes that message into its own views.
 */
package com.project.ui.screens.verifyage.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class VerifyAgeViewHolder extends RecyclerView.ViewHolder {

    public abstract void fillData(@NotNull VerifyAgeMessage verifyAgeMessage);

    public VerifyAgeViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }
}
