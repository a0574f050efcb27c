/*
 * Binds one ranking row below the header: a rank label built from two differently sized text
 * spans, the avatar, the user name, and a status line whose text and icon come from RankingHelper.
 * The whole row forwards clicks with its Ranking to the adapter's callback.
 */
package com.project.ui.screens.ranking.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.UserConst;
import com.project.customview.CircleImageView;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.ranking.RankingHelper;
import com.project.ui.screens.ranking.model.Ranking;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RankingHolder extends RecyclerView.ViewHolder {
    public RankingHolder(@NotNull View itemView) {
        super(itemView);
    }

    public final void fillData(@NotNull Ranking ranking, @NotNull Function1<? super Ranking, Unit> rankingClick) {
        // The listener is replaced on every bind, so a recycled row reports the entry it currently
        // shows.
        itemView.setOnClickListener(view -> rankingClick.invoke(ranking));
        /* set rank*/
        String rankStr = itemView.getContext().getString(R.string.ranking_position);
        // The number gets the large text size and the ranking_position string the smallest; concat
        // puts the number first, so rank 4 renders as a large 4 followed by the small label.
        String tvRankStr = String.valueOf(ranking.getCurrentRank());
        SpannableString spaceRank = new SpannableString(rankStr);
        spaceRank.setSpan(
                new AbsoluteSizeSpan(itemView.getResources().getDimensionPixelSize(R.dimen.sd_text_size_smallest)), 0,
                rankStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        SpannableString spaceTvRank = new SpannableString(tvRankStr);
        spaceTvRank.setSpan(
                new AbsoluteSizeSpan(itemView.getResources().getDimensionPixelSize(R.dimen.sd_text_size_large)), 0,
                tvRankStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        // TextUtils.concat keeps the spans of both parts in the combined text.
        CharSequence finalText = TextUtils.concat(spaceTvRank, spaceRank);
        ((TextView) itemView.findViewById(R.id.tvRank)).setText(finalText);
        /* user */
        String avaId = ranking.getAvaId();
        // Same avatar load as the header: the stored user token plus the entry's avatar id, with
        // the woman gender constant and the grey circle drawable.
        CircleImageRequest imageRequest = new CircleImageRequest(UserPrefs.Companion.get().getToken(), avaId);
        // mask 112 keeps the defaults of the last three parameters
        ImageUtil.INSTANCE.loadAvatarInActivity(itemView.getContext(), imageRequest.toURL(),
                UserConst.INSTANCE.getGENDER_TYPE_WOMAN(), (CircleImageView) itemView.findViewById(R.id.imgAvatar), Integer.MIN_VALUE, Integer.MIN_VALUE, R.drawable.ic_dummy_circle_grey_avatar);

        ((TextView) itemView.findViewById(R.id.tvUserName)).setText(ranking.getUserName());
        // The icon and the status text both derive from this one type, so they always agree on the
        // change shown.
        int rankingType = RankingHelper.INSTANCE.calculateRankingType(ranking);
        int iconResId = RankingHelper.INSTANCE.getDrawableResRankingType(rankingType);
        ((TextView) itemView.findViewById(R.id.tvStatusRank)).setText(
                RankingHelper.INSTANCE.getRankingStatus(itemView.getResources(), rankingType, ranking.getLastRank()));
        ((TextView) itemView.findViewById(R.id.tvStatusRank)).setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(itemView.getContext(), iconResId), null, null, null);
    }
}
