/*
 * Displays a loading indicator: every constructor inflates item_loading_meetpeople into this
 * RelativeLayout. Later, loadAnimation starts rotation_infinity on the layout's pull-to-refresh
 * image.
 */
package com.project.ui.screens.meetpeople;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.project.R;

import org.jetbrains.annotations.Nullable;

public final class LoadingView extends RelativeLayout {
    public LoadingView(@Nullable Context context) {
        super(context);
        initView();
    }

    public LoadingView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view spans its parent's width and
        // wraps its content's height.
        setLayoutParams(new LayoutParams(-1, -2));
        // Attaching (true) makes the inflated layout a child of this view, which lets
        // loadAnimation find the image by id.
        LayoutInflater.from(this.getContext()).inflate(R.layout.item_loading_meetpeople, this, true);
    }

    /**
     * Relies on initView having run, which every constructor ensures; each call loads a fresh
     * Animation instance.
     */
    public final void loadAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotation_infinity);
        ((ImageView)this.findViewById(R.id.pull_to_refresh_image)).startAnimation(anim);
    }
}
