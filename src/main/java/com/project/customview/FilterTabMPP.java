/*
 * A tab-styled layout that inflates a single label, takes the label text from a styled attribute,
 * and switches between active and inactive looks through setIsActive. Each constructor runs
 * initView, which starts the tab with the active background but leaves the text colour as the
 * inflated layout defines it.
 */
package com.project.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.R;

public class FilterTabMPP extends RelativeLayout {

    private TextView tvFilterTab;
    private boolean isActive = false;
    /**
     * Remains empty when the attribute is absent, so the label shows no text rather than null.
     */
    private String tvTab = "";

    public FilterTabMPP(Context context) {
        super(context);

        initView(context, null);
    }

    public FilterTabMPP(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public FilterTabMPP(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);
    }

    private void initView (Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FilterTabMPP);
        // The hasValue guard keeps the "" default when the attribute is missing instead of storing
        // the null that getString would give.
        if(a.hasValue(0)){
            tvTab = a.getString(0);
        }
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this layout makes the inflated views its children, which is what lets
        // findViewById below find the label.
        inflater.inflate(R.layout.mpp_filter_tab, this, true);

        // tvFilterTab is set only here, and every constructor calls initView.
        tvFilterTab = (TextView) findViewById(R.id.tvFilterTab);

        tvFilterTab.setText(tvTab);
        setBackground(getResources().getDrawable(R.drawable.mpp_bg_tab_filter));
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;

        // Background and text colour always change together, so callers only need this one call to
        // restyle the tab.
        if(isActive){
            setBackground(getResources().getDrawable(R.drawable.mpp_bg_tab_filter));
            tvFilterTab.setTextColor(getResources().getColor(R.color.white));
        } else {
            setBackground(getResources().getDrawable(R.drawable.mpp_bg_un_tab_filter));
            tvFilterTab.setTextColor(getResources().getColor(R.color.taupe_gray));
        }
    }

}
