/*
 * View contract the ranking presenter drives: it receives the loaded list, shows or hides progress
 * and error dialogs, resolves string resources by id, marks the day, week or month tab from two
 * tags, and opens a profile by user id.
 */
package com.project.ui.screens.ranking.view;

import com.project.ui.screens.IView;
import com.project.ui.screens.ranking.model.Ranking;
import com.project.ui.screens.ranking.presenter.IRankingPresenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RankingView extends IView<IRankingPresenter> {

    void onGetListPageRanking(@NotNull List<Ranking> listRanking);

    @NotNull
    String getStringValue(int resId);

    void showProgressDialog();

    void hideProgressDialog();

    void showDialogError(int idError, int idDescription);

    void selectTypeRankDay(int tag, int onClickTag);

    void selectTypeRankWeek(int tag, int onClickTag);

    void selectTypeRankMonth(int tag, int onClickTag);

    void goToProfile(@NotNull String userId);
}
