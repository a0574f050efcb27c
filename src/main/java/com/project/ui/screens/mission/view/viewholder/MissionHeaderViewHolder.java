/*
 * Binds the mission list header: the two tab areas report clicks through a caller-supplied
 * callback, and a lock icon with its backdrop covers the advance tab until the header's unlock
 * flag is true. The holder keeps no state of its own. Every filLData call looks up its views again
 * and replaces both click listeners, so rebinding is how a recycled header picks up a new header
 * model.
 */
package com.project.ui.screens.mission.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.ui.screens.mission.model.MissionHeader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MissionHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Instantiates a new View holder.
     *
     * @param itemView the item view
     */
    public MissionHeaderViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    /**
     * Bind data.
     *
     * @param missionHeader the mission header data
     * @param onTabClick   the on tab click listener
     */
    public final void filLData(@NotNull MissionHeader missionHeader, @NotNull Function1<? super Integer, Unit> onTabClick) {
        Intrinsics.checkNotNullParameter(missionHeader, "missionHeader");
        Intrinsics.checkNotNullParameter(onTabClick, "onTabClick");
        // Tab 1: advance missions
        ((LinearLayout) itemView.findViewById(R.id.llMissionAdvance)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onTabClick.invoke(1);
            }
        });
        // Tab 0: basic missions
        ((LinearLayout) itemView.findViewById(R.id.llMissionBasic)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onTabClick.invoke(0);
            }
        });
        // Both branches set visibility explicitly, so a recycled header never keeps a lock from an
        // earlier bind.
        if (missionHeader.getUnlockAdvanceMissions()) {
            ((ImageView) itemView.findViewById(R.id.ivLockAdvanceMission)).setVisibility(View.GONE);
            itemView.findViewById(R.id.bgLockAdvanceMission).setVisibility(View.GONE);
        } else {
            ((ImageView) itemView.findViewById(R.id.ivLockAdvanceMission)).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.bgLockAdvanceMission).setVisibility(View.VISIBLE);
        }
    }
}
