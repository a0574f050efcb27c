/*
 * Binds the placeholder row for an empty profile list, choosing its single message from the tab
 * number held in the data and writing it into the tvNoti text view.
 */
package com.project.ui.screens.mymenu.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.ui.screens.user.profile.model.UserProfileEmptyBackStage;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BackStageEmptyViewHolder extends RecyclerView.ViewHolder {
    public BackStageEmptyViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    public final void fillData(@NotNull UserProfileEmptyBackStage data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Tab 3 matches the btnBackStage tab in HeaderViewHolder and gets the backstage message;
        // every other tab value falls back to the timeline message.
        if (data.getTab() == 3) {
            ((TextView) this.itemView.findViewById(R.id.tvNoti)).setText(this.itemView.getContext().getString(R.string.empty_backstage_user_profile));
        } else {
            ((TextView) this.itemView.findViewById(R.id.tvNoti)).setText(this.itemView.getContext().getString(R.string.empty_timeline_user_profile));
        }
    }
}
