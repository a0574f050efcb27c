/*
 * Binds a MyMenuListInfo to the my-menu row layout. It shows or hides menu rows from UserPrefs and
 * AppPrefs flags, formats the point total, passes the notification and like counts to the badges,
 * and wires each row's click to a MyMenuActionListener callback. All state is read from the data
 * object and the preferences at bind time, and nothing is cached in the holder. Every view is
 * looked up again with findViewById on each bind, and each bind replaces the click listeners set
 * by the previous one.
 */
package com.project.ui.screens.mymenu.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caij.badge.BadgeTextView;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.AppPrefs;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.mymenu.model.MyMenuActionListener;
import com.project.ui.screens.mymenu.model.MyMenuListInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class MyMenuViewHolder extends RecyclerView.ViewHolder {

    public MyMenuViewHolder(@NotNull View itemView){
        super(itemView);
    }

    /**
     * Like any view mutation this must run on the main thread. The lambdas below capture data and
     * onActionListener, so a click always acts on the objects passed in the latest bind of this
     * holder.
     */
    public final void filLData(@NotNull MyMenuListInfo data,
                               @NotNull MyMenuActionListener onActionListener) {
        View view = itemView;

        // Review mode hides six rows together with the divider line under each. The else branch
        // makes them visible again, because a recycled holder would otherwise keep rows hidden
        // from an earlier bind.
        if (UserPrefs.Companion.get().isReviewModeLeftMenu()) {
            ((LinearLayout) view.findViewById(R.id.llBank)).setVisibility(View.GONE);
            view.findViewById(R.id.lineBank).setVisibility(View.GONE);

            ((LinearLayout) view.findViewById(R.id.llMission)).setVisibility(View.GONE);
            view.findViewById(R.id.lineMission).setVisibility(View.GONE);

            ((LinearLayout) view.findViewById(R.id.llHospitalityManual)).setVisibility(View.GONE);
            view.findViewById(R.id.lineHospitalityManual).setVisibility(View.GONE);

            ((LinearLayout) view.findViewById(R.id.llHowToEarn)).setVisibility(View.GONE);
            view.findViewById(R.id.lineHowToEarn).setVisibility(View.GONE);

            ((LinearLayout) view.findViewById(R.id.llIntroducingFriends)).setVisibility(View.GONE);
            view.findViewById(R.id.lineIntroducingFriends).setVisibility(View.GONE);

            ((LinearLayout) view.findViewById(R.id.llFaq)).setVisibility(View.GONE);
            view.findViewById(R.id.lineFaq).setVisibility(View.GONE);
        } else {
            ((LinearLayout) view.findViewById(R.id.llBank)).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lineBank).setVisibility(View.VISIBLE);

            ((LinearLayout) view.findViewById(R.id.llMission)).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lineMission).setVisibility(View.VISIBLE);

            ((LinearLayout) view.findViewById(R.id.llHospitalityManual)).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lineHospitalityManual).setVisibility(View.VISIBLE);

            ((LinearLayout) view.findViewById(R.id.llHowToEarn)).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lineHowToEarn).setVisibility(View.VISIBLE);

            ((LinearLayout) view.findViewById(R.id.llIntroducingFriends)).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lineIntroducingFriends).setVisibility(View.VISIBLE);

            ((LinearLayout) view.findViewById(R.id.llFaq)).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lineFaq).setVisibility(View.VISIBLE);
        }

        String text = view.getResources().getString(R.string.point_leftmenu_text);
        // Locale.US symbols keep the grouping and decimal separators fixed whatever the device
        // locale is. For instance, with a pattern of #,### a point value of 12345 would show as
        // 12,345.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat df = new DecimalFormat(text, otherSymbols);
        ((TextView) view.findViewById(R.id.tvPoint)).setText(df.format(Integer.valueOf(data.getPoint())));

        ViewExtensionsKt.setNumberBage((BadgeTextView) view.findViewById(R.id.badgeNotification), data.getNotification());
        ViewExtensionsKt.setNumberBage((BadgeTextView) view.findViewById(R.id.badgeLike), data.getLiked());

        ((LinearLayout) view.findViewById(R.id.llPoint)).setOnClickListener(v -> {
            onActionListener.onPointPageClick();
        });
        ((LinearLayout) view.findViewById(R.id.llRanking)).setOnClickListener(v -> {
            onActionListener.onRankingClick();
        });
        // A null flag leaves the ranking row's visibility untouched, so it keeps whatever the
        // layout or a previous bind set. Otherwise the row shows only for female users when
        // ranking is not turned off.
        Boolean isTurnOffShowRanking = AppPrefs.Companion.get().isTurnOffShowRanking();
        if (isTurnOffShowRanking != null) {
            ((LinearLayout) view.findViewById(R.id.llRanking)).setVisibility(UserPrefs.Companion.get().isFemale() && !isTurnOffShowRanking ? View.VISIBLE : View.GONE);
        }
        // The ranking divider copies the row's final visibility, so it also follows the row in the
        // null-flag case.
        view.findViewById(R.id.lineRanking).setVisibility(((LinearLayout) view.findViewById(R.id.llRanking)).getVisibility());
        ((LinearLayout) view.findViewById(R.id.llOnlineAlert)).setOnClickListener(v -> {
            onActionListener.onOnlineAlertClick();
        });
        ((LinearLayout) view.findViewById(R.id.llNotification)).setOnClickListener(v -> {
            // The count is zeroed in data before the callback, so the next bind of this item
            // passes 0 to the notification badge.
            data.setNotification(0);
            onActionListener.onNotificationClick();
        });
        ((LinearLayout) view.findViewById(R.id.llCallLog)).setOnClickListener(v -> {
            onActionListener.onCallLogClick();
        });
        ((LinearLayout) view.findViewById(R.id.llTemplate)).setOnClickListener(v -> {
            onActionListener.onTemplateClick();
        });
        ((LinearLayout) view.findViewById(R.id.llHowToEarn)).setOnClickListener(v -> {
            onActionListener.onHowToEarnClick();
        });
        ((LinearLayout) view.findViewById(R.id.llBank)).setOnClickListener(v -> {
            onActionListener.onPocketMoneyClick();
        });
        ((LinearLayout) view.findViewById(R.id.llMission)).setOnClickListener(v -> {
            onActionListener.onMisionClick();
        });
        ((LinearLayout) view.findViewById(R.id.llHospitalityManual)).setOnClickListener(v -> {
            onActionListener.onPickUpCustomerManualClick();
        });
        ((LinearLayout) view.findViewById(R.id.llIntroducingFriends)).setOnClickListener(v -> {
            onActionListener.onIntroduceFriendClick();
        });
        ((LinearLayout) view.findViewById(R.id.llFaq)).setOnClickListener(v -> {
            onActionListener.onSupportClick();
        });
        ((LinearLayout) view.findViewById(R.id.llLike)).setOnClickListener(v -> {
            // This is the same reset as the notification row, applied to the like count.
            data.setLiked(0);
            onActionListener.onLikeClick();
        });

    }
}
