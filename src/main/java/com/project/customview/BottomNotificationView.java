/*
 * Builds the banner in code rather than from a layout: one horizontal row, padded on all sides,
 * with a 40 by 40 dp icon and a text that fills the rest of the width, placed inside SwipeLayout.
 * Callers set the text and icon through the public methods, or take the ImageView itself to load
 * an image into it.
 */
package com.project.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.custom.view.SwipeLayout;

/**
 * The in-app notification banner at the bottom of the main screen: an icon and two lines of text.
 * It can be swiped away sideways (see SwipeLayout).
 */
public class BottomNotificationView extends SwipeLayout {

    private final ImageView iconImageView;
    private final TextView textView;

    public BottomNotificationView(Context context) {
        this(context, null);
    }

    public BottomNotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The same 8 dp serves as the row padding and as the gap between the icon and the text.
        int padding = dp(8);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        iconImageView = new ImageView(context);
        iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon keeps a fixed square, so with CENTER_CROP a non-square image is cropped rather
        // than stretched.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        iconParams.setMarginEnd(padding);
        content.addView(iconImageView, iconParams);

        textView = new TextView(context);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the text all the space left after the icon; longer text is
        // cut to two lines ending in an ellipsis.
        content.addView(textView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A clickable view consumes its touches, so taps on the banner stay with it instead of
        // reaching the views behind it.
        setClickable(true);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public void setIconVisibility(int visibility) {
        iconImageView.setVisibility(visibility);
    }

    public void setIconImageResource(int resId) {
        iconImageView.setImageResource(resId);
    }

    /**
     * Converts dp to pixels for the screen density and truncates; e.g. 40 dp at density 2.0 gives
     * 80 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
