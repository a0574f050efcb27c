/*
 * Turns a Ranking into a change type, then that type into an icon resource and a status string;
 * both holders compute the type first and pass it to the other two methods.
 */
package com.project.ui.screens.ranking;

import android.content.res.Resources;

import com.project.R;
import com.project.ui.screens.ranking.model.Ranking;

import org.jetbrains.annotations.NotNull;

/**
 * Ranking change types: 0 = new, 1 = up, 2 = down, 3 = no change.
 */
public final class RankingHelper {
    @NotNull
    public static final RankingHelper INSTANCE = new RankingHelper();

    private RankingHelper() {}

    /**
     * A lower rank number counts as moving up: current 5 against last 8 gives 1, current 8 against
     * last 5 gives 2; isFirstTime wins over any comparison.
     */
    public final int calculateRankingType(@NotNull Ranking ranking) {
        if (ranking.isFirstTime()) {
            return 0;
        } else if (ranking.getCurrentRank() > ranking.getLastRank()) {
            return 2;
        } else if (ranking.getCurrentRank() < ranking.getLastRank()) {
            return 1;
        } else {
            return 3;
        }
    }

    public final int getDrawableResRankingType(int rankingType) {
        switch (rankingType) {
            case 0:
                return R.drawable.ic_ranking_new;
            case 1:
                return R.drawable.ic_ranking_up;
            case 2:
                return R.drawable.ic_ranking_down;
            // Type 3 and any value outside 0 to 2 get the no-change icon.
            default:
                return R.drawable.ic_ranking_not_change;
        }
    }

    @NotNull
    public final String getRankingStatus(@NotNull Resources resources, int rankingType, int lastRank) {
        if (rankingType == 0) {
            return resources.getString(R.string.ranking_update_new);
        } else {
            String format = resources.getString(R.string.ranking_update_change);
            return String.format(format, lastRank);
        }
    }
}
