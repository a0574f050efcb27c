/*
 * Binds one mission row: its name, its point total, a progress bar scaled to the mission's total
 * steps, a colour scheme chosen by basic or advance kind, and a status-dependent set of lock icon,
 * progress text, clear badge and action button. fillData applies the kind's styling first, then
 * the status switch overrides parts of it, then the out-of-time icon follows canStart. The lock
 * icon and the action button both hand the bound mission back through doClick, leaving any
 * reaction to the caller. All state lives in the item views, so anything a branch does not set
 * stays as an earlier bind left it.
 */
package com.project.ui.screens.mission.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.ui.screens.mission.model.MissionItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * The type Mission view holder.
 */
public final class MissionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Instantiates a new View holder.
     *
     * @param itemView the item view
     */

    public MissionViewHolder(@NotNull View itemView) {
        // Java requires super to run first, so the null check on itemView happens only after the
        // base constructor has received it.
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    /**
     * Bind data.
     *
     * @param mission the mission data
     * @param doClick the do click listener
     */
    public final void fillData(@NotNull MissionItem mission, @NotNull final Function1<? super MissionItem, Unit> doClick) {
        Intrinsics.checkNotNullParameter(mission, "mission");
        Intrinsics.checkNotNullParameter(doClick, "doClick");
        ((TextView) itemView.findViewById(R.id.tvMissionName)).setText(mission.getName());
        // Locale.US symbols fix the grouping separator to a comma whatever the device locale, so
        // 1234567 points show as 1,234,567.
        DecimalFormat formatter = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));
        ((TextView) itemView.findViewById(R.id.tvMissionPoint)).setText(formatter.format(mission.getPoint()));
        // The last argument 2 is TypedValue.COMPLEX_UNIT_SP. The point text shrinks from 10sp down
        // to 8sp in 1sp steps to fit, and the progress text on the next line shrinks from 12sp to
        // 9sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView) itemView.findViewById(R.id.tvMissionPoint), 8, 10, 1, 2);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration((TextView) itemView.findViewById(R.id.tvMissionProgress), 9, 12, 1, 2);
        ((ProgressBar) itemView.findViewById(R.id.pgMissionProcess)).setMax(mission.getTotalSteps());
        ((ProgressBar) itemView.findViewById(R.id.pgMissionProcess)).setProgress(0);
        // The bar's maximum is the mission's total steps and its progress was reset to 0 just
        // above, so statuses that never set progress show an empty bar instead of an earlier row's
        // value. Basic missions get the green card, the basic progress drawable and the basic line
        // colour; all others get pink and the advance set.
        if (mission.isBasicMission()) {
            ((RelativeLayout) itemView.findViewById(R.id.rlMissionItem)).setBackgroundResource(R.drawable.bg_item_green);
            ((ProgressBar) itemView.findViewById(R.id.pgMissionProcess)).setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_mission_basic_progress));
            itemView.findViewById(R.id.lineMission).setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.mission_line_bg_basic));
            ((TextView) itemView.findViewById(R.id.titleMission)).setBackgroundResource(R.drawable.bg_title_basic_mission);
            ((TextView) itemView.findViewById(R.id.titleMission)).setText(R.string.title_item_mission_basic);
        } else {
            ((RelativeLayout) itemView.findViewById(R.id.rlMissionItem)).setBackgroundResource(R.drawable.bg_item_pink);
            ((ProgressBar) itemView.findViewById(R.id.pgMissionProcess)).setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_mission_advance_progress));
            itemView.findViewById(R.id.lineMission).setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.mission_line_bg_advance));
            ((TextView) itemView.findViewById(R.id.titleMission)).setBackgroundResource(R.drawable.bg_title_advance_mission);
            ((TextView) itemView.findViewById(R.id.titleMission)).setText(R.string.title_item_mission_advance);
        }
        // Any value outside 1 to 5 matches no case and leaves the lock icon, progress text, clear
        // badge and button as a previous bind set them. Only status 1 shows the lock icon; status
        // 2 is otherwise identical to it.
        switch (mission.getStatus()) {
            // Locked
            case 1:
                ((ImageView) itemView.findViewById(R.id.ivLockItem)).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.tvMissionProgress)).setText(R.string.title_progress_not_start);
                ((ImageView) itemView.findViewById(R.id.ivMissionClear)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(R.id.tvBtnMission)).setText(R.string.text_button_mission_not_started);
                ((RelativeLayout) itemView.findViewById(R.id.btnDoMission)).setBackgroundResource(R.mipmap.btn_mission_start);
                break;
            // Not started
            case 2:
                ((ImageView) itemView.findViewById(R.id.ivLockItem)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(R.id.tvMissionProgress)).setText(R.string.title_progress_not_start);
                ((ImageView) itemView.findViewById(R.id.ivMissionClear)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(R.id.tvBtnMission)).setText(R.string.text_button_mission_not_started);
                ((RelativeLayout) itemView.findViewById(R.id.btnDoMission)).setBackgroundResource(R.mipmap.btn_mission_start);
                break;
            // In progress
            case 3:
                // With no step done yet, the progress text still reads as not started, but the
                // button already shows the in-process label.
                if (mission.getCurrentSteps() == 0) {
                    ((ImageView) itemView.findViewById(R.id.ivLockItem)).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.tvMissionProgress)).setText(R.string.title_progress_not_start);
                    ((ImageView) itemView.findViewById(R.id.ivMissionClear)).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.tvBtnMission)).setText(R.string.text_button_mission_in_process);
                    ((RelativeLayout) itemView.findViewById(R.id.btnDoMission)).setBackgroundResource(R.mipmap.btn_mission_start);
                } else {
                    ((ImageView) itemView.findViewById(R.id.ivLockItem)).setVisibility(View.GONE);
                    ((ProgressBar) itemView.findViewById(R.id.pgMissionProcess)).setProgress(mission.getCurrentSteps());
                    // The resource string is filled with current and total steps. For 3 of 10
                    // steps the text gets 3 and 10, and the bar, whose maximum is 10, is filled to
                    // 30 percent.
                    String formattedString = itemView.getResources().getString(R.string.title_progress_in_progress, mission.getCurrentSteps(), mission.getTotalSteps());
                    // Throws if getString returned null, before that text reaches the view.
                    Intrinsics.checkNotNullExpressionValue(formattedString, "resources.getString(\n   \u2026teps, mission.totalSteps)");
                    ((TextView) itemView.findViewById(R.id.tvMissionProgress)).setText(formattedString);
                    ((ImageView) itemView.findViewById(R.id.ivMissionClear)).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.tvBtnMission)).setText(R.string.text_button_mission_in_process);
                    ((RelativeLayout) itemView.findViewById(R.id.btnDoMission)).setBackgroundResource(R.mipmap.btn_mission_start);
                }
                break;
            // Cleared, clear badge hidden
            case 4:
                // A cleared basic mission switches to the pink card and the advance line colour,
                // but keeps the basic title text and title background set above. The clear
                // progress drawable set below replaces either kind's drawable.
                if (mission.isBasicMission()) {
                    ((RelativeLayout) itemView.findViewById(R.id.rlMissionItem)).setBackgroundResource(R.drawable.bg_item_pink);
                    itemView.findViewById(R.id.lineMission).setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.mission_line_bg_advance));
                }
                ((ProgressBar) itemView.findViewById(R.id.pgMissionProcess)).setProgress(mission.getCurrentSteps());
                ((RelativeLayout) itemView.findViewById(R.id.btnDoMission)).setBackgroundResource(R.mipmap.btn_mission_clear);
                ((ProgressBar) itemView.findViewById(R.id.pgMissionProcess)).setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_mission_clear_progress));
                ((ImageView) itemView.findViewById(R.id.ivLockItem)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(R.id.tvMissionProgress)).setText(R.string.title_mission_clear);
                ((ImageView) itemView.findViewById(R.id.ivMissionClear)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(R.id.tvBtnMission)).setText(R.string.text_button_mission_earned_reward);
                break;
            // Cleared, clear badge shown
            case 5:
                // Same styling as status 4; the only difference is that the clear badge is made
                // visible.
                if (mission.isBasicMission()) {
                    ((RelativeLayout) itemView.findViewById(R.id.rlMissionItem)).setBackgroundResource(R.drawable.bg_item_pink);
                    itemView.findViewById(R.id.lineMission).setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.mission_line_bg_advance));
                }
                ((ProgressBar) itemView.findViewById(R.id.pgMissionProcess)).setProgress(mission.getCurrentSteps());
                ((RelativeLayout) itemView.findViewById(R.id.btnDoMission)).setBackgroundResource(R.mipmap.btn_mission_clear);
                ((ProgressBar) itemView.findViewById(R.id.pgMissionProcess)).setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_mission_clear_progress));
                ((TextView) itemView.findViewById(R.id.tvMissionProgress)).setText(R.string.title_mission_clear);
                ((ImageView) itemView.findViewById(R.id.ivLockItem)).setVisibility(View.GONE);
                ((ImageView) itemView.findViewById(R.id.ivMissionClear)).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.tvBtnMission)).setText(R.string.text_button_mission_earned_reward);
                break;
        }
        ((ImageView) itemView.findViewById(R.id.ivOutTimeItem)).setVisibility(mission.getCanStart() ? View.GONE : View.VISIBLE);
        ((ImageView) itemView.findViewById(R.id.ivLockItem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are replaced on every bind, so a recycled row reports the mission it
                // currently shows. The out-of-time icon set just above, shown when canStart is
                // false, does not disable either click.
                doClick.invoke(mission);
            }
        });
        ((RelativeLayout) itemView.findViewById(R.id.btnDoMission)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same callback and argument as the lock icon, so the caller cannot tell which of
                // the two views was tapped.
                doClick.invoke(mission);
            }
        });
    }
}
