/*
 * Feeds a RecyclerView one header row for the top three rankings, then one row per remaining
 * ranking. updateData splits the incoming list and forces a full rebind; position 0 maps to
 * HeaderViewHolder and position p to entry p-1 of the rest.
 */
package com.project.ui.screens.ranking.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.ranking.model.Ranking;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TOP_SIZE = 3;

    @NotNull
    private final Function1<? super Ranking, Unit> rankingClick;
    @NotNull
    private List<Ranking> mListRanking = Collections.emptyList();
    @NotNull
    private List<Ranking> mTopList = Collections.emptyList();

    public RankingAdapter(@NotNull Function1<? super Ranking, Unit> rankingClick) {
        this.rankingClick = rankingClick;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, counted even for an empty list, so an empty update still
        // shows one header with every slot hidden.
        return mListRanking.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_TOP;
        else
            return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Subtracting one skips the header: position 1 binds the fourth ranking overall, held at
        // index 0 of mListRanking.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).fillData(mTopList, rankingClick);
        } else if (holder instanceof RankingHolder) {
            ((RankingHolder) holder).fillData(mListRanking.get(position - 1), rankingClick);
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP)
            return new HeaderViewHolder(ViewExtensionsKt.inflate(parent, R.layout.item_ranking_header));
        else
            return new RankingHolder(ViewExtensionsKt.inflate(parent, R.layout.item_ranking));
    }

    public final void updateData(@NotNull List<Ranking> listRanking) {
        // With five entries, the header gets indexes 0 to 2 and the rest gets 3 and 4; with three
        // or fewer, all go to the header. subList returns views backed by the caller's list.
        if (listRanking.size() > TOP_SIZE) {
            mTopList = listRanking.subList(0, TOP_SIZE);
            mListRanking = listRanking.subList(TOP_SIZE, listRanking.size());
        } else {
            mTopList = listRanking;
            mListRanking = Collections.emptyList();
        }
        notifyDataSetChanged();
    }
}
