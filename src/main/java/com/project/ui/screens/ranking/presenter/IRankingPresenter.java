/*
 * Presenter contract for the ranking screen bound to RankingView: loading the list, switching
 * ranking type by tag, handling entry clicks and view teardown.
 */
package com.project.ui.screens.ranking.presenter;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.ranking.model.Ranking;
import com.project.ui.screens.ranking.view.RankingView;

import org.jetbrains.annotations.NotNull;

public interface IRankingPresenter extends IPresenter<RankingView> {
    void requestListPageRanking();

    void onRankingItemClicked(@NotNull Ranking ranking);

    void changeTypeRank(int tag);

    void onDestroyView();
}
