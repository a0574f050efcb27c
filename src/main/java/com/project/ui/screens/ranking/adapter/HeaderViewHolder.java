/*
 * Binds the header row of the ranking list, which shows up to three top entries. fillData sets
 * click listeners, hides all three slots, then walks the list and, for each of the first three
 * entries, shows its slot and fills avatar, name and status through the private helpers. Type and
 * icon come from RankingHelper, while the status text is built here from the item's context.
 */
package com.project.ui.screens.ranking.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.UserConst;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.ranking.RankingHelper;
import com.project.ui.screens.ranking.model.Ranking;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.TimeFormatter;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    /**
     * Falls back to the common_now string when TimeFormatter returns null for the given time.
     */
    private String getLastTimeLogin(String lastLoginTime) {
        String result = TimeFormatter.INSTANCE.formatLastLogin(lastLoginTime);
        if (result == null) {
            result = itemView.getContext().getString(R.string.common_now);
        }
        return result;
    }

    /**
     * Like RankingHelper.getRankingStatus: type 0 gives ranking_update_new, any other type formats
     * lastRank into ranking_update_change through getString's format arguments.
     */
    private String getRankingStatus(int rankingChangedType, int lastRank) {
        if (rankingChangedType == 0) {
            return itemView.getContext().getString(R.string.ranking_update_new);
        } else {
            return itemView.getContext().getString(R.string.ranking_update_change, lastRank);
        }
    }

    private void setTopThreeLastTimeLogin(int position, String lastLoginTime, boolean isOnline) {
        if (isOnline) {
            itemView.getContext().getString(R.string.ranking_i_can_call_you);
        } else {
            if (lastLoginTime != null) {
                getLastTimeLogin(lastLoginTime);
            } else {
                return;
            }
        }
    }

    /**
     * The icon goes at the start of the status text; the null arguments leave top, right and
     * bottom empty.
     */
    private void setTopThreeRankingStatus(TextView tvStatusRank, String statusRank, int iconResRankingType) {
        tvStatusRank.setText(statusRank);
        tvStatusRank.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(itemView.getContext(), iconResRankingType), null, null, null);
    }

    /**
     * The avatar URL comes from a CircleImageRequest built from the stored user token and the
     * entry's avatar id; the woman gender constant and grey circle drawable are passed along.
     */
    private void setUserDataRanking(ImageView imgAvatar, TextView tvUserName, Ranking ranking) {
        CircleImageRequest imageRequest = new CircleImageRequest(UserPrefs.Companion.get().getToken(), ranking.getAvaId());
        // mask 112 keeps the defaults of the last three parameters
        ImageUtil.INSTANCE.loadAvatarInActivity(itemView.getContext(), imageRequest.toURL(),
                UserConst.INSTANCE.getGENDER_TYPE_WOMAN(), imgAvatar, Integer.MIN_VALUE, Integer.MIN_VALUE, R.drawable.ic_dummy_circle_grey_avatar);
        tvUserName.setText(ranking.getUserName());
    }

    public final void fillData(@NotNull List<Ranking> topList, @NotNull Function1<? super Ranking, Unit> rankingClick) {
        // Each listener reads topList at click time, not when it is set, so it follows whatever
        // the list holds then.
        itemView.findViewById(R.id.item1st).setOnClickListener(view -> rankingClick.invoke(topList.get(0)));
        itemView.findViewById(R.id.item2st).setOnClickListener(view -> rankingClick.invoke(topList.get(1)));
        itemView.findViewById(R.id.item3st).setOnClickListener(view -> rankingClick.invoke(topList.get(2)));
        // Hiding every slot first means two entries leave the third slot invisible, and a rebind
        // clears slots that a longer earlier list made visible.
        itemView.findViewById(R.id.item1st).setVisibility(View.INVISIBLE);
        itemView.findViewById(R.id.item2st).setVisibility(View.INVISIBLE);
        itemView.findViewById(R.id.item3st).setVisibility(View.INVISIBLE);
        // index counts entries seen so far; any entry past the third matches no case and is
        // skipped.
        int index = 0;
        for (Ranking ranking : topList) {
            int rankingType = RankingHelper.INSTANCE.calculateRankingType(ranking);
            int iconResId = RankingHelper.INSTANCE.getDrawableResRankingType(rankingType);
            switch (index + 1) {
                case 1:
                    itemView.findViewById(R.id.item1st).setVisibility(View.VISIBLE);
                    // The first slot uses the plain tvUserName and tvStatusRank ids, while the
                    // second and third use suffixed ids.
                    setUserDataRanking(itemView.findViewById(R.id.imgAvatar1st), itemView.findViewById(R.id.tvUserName), ranking);
                    setTopThreeRankingStatus(itemView.findViewById(R.id.tvStatusRank), getRankingStatus(rankingType, ranking.getLastRank()), iconResId);
                    // The online flag is true when either a voice or a video call is waiting.
                    setTopThreeLastTimeLogin(1, ranking.getLastLoginTime(), ranking.getVoiceCallWaiting() || ranking.getVideoCallWaiting());
                    break;
                case 2:
                    itemView.findViewById(R.id.item2st).setVisibility(View.VISIBLE);
                    setUserDataRanking(itemView.findViewById(R.id.imgAvatar2st), itemView.findViewById(R.id.tvUserName2nd), ranking);
                    setTopThreeRankingStatus(itemView.findViewById(R.id.tvStatusRank2nd), getRankingStatus(rankingType, ranking.getLastRank()), iconResId);
                    setTopThreeLastTimeLogin(2, ranking.getLastLoginTime(), ranking.getVoiceCallWaiting() || ranking.getVideoCallWaiting());
                    break;
                case 3:
                    itemView.findViewById(R.id.item3st).setVisibility(View.VISIBLE);
                    setUserDataRanking(itemView.findViewById(R.id.imgAvatar3rd), itemView.findViewById(R.id.tvUserName3rd), ranking);
                    setTopThreeRankingStatus(itemView.findViewById(R.id.tvStatusRank3rd), getRankingStatus(rankingType, ranking.getLastRank()), iconResId);
                    setTopThreeLastTimeLogin(3, ranking.getLastLoginTime(), ranking.getVoiceCallWaiting() || ranking.getVideoCallWaiting());
                    break;
            }
            index++;
        }
    }
}
