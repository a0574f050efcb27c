/*
 * Holds one public string constant, reachable statically without an instance.
 */
package com.project.ui.screens.ranking.presenter;

import org.jetbrains.annotations.NotNull;

public final class RankingPresenterKt {
    @NotNull
    public static final String LIST_PAGE_RANKING = "list_page_ranking";
}
