/*
 * A "show more responses" row that inflates its own layout and forwards taps on its frame to a
 * callback supplied by the caller.
 */
package com.project.ui.screens.buzz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.project.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class BuzzCommentEmptyView extends LinearLayout {
    @Nullable
    private Context mContext;

    public BuzzCommentEmptyView(@Nullable Context context) {
        super(context);
        initView(context);
    }

    public BuzzCommentEmptyView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public BuzzCommentEmptyView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. It inflates the row into this layout, so fillData can find the
     * frame by id.
     */
    public final void initView(@Nullable Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_buzz_comment_more, this);
    }


    /**
     * Each call replaces the previous listener, so only the latest callback runs. It is invoked
     * with no arguments on every tap.
     */
    public final void fillData(@NotNull Function0<Unit> onShowMoreComment) {

        ((LinearLayout) findViewById(R.id.frame_show_more_responses_list_buzz))
                .setOnClickListener(v -> onShowMoreComment.invoke());

    }

    @Nullable
    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(@Nullable Context mContext) {
        this.mContext = mContext;
    }
}
