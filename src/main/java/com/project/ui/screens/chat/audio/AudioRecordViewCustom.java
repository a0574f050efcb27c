/*
 * Draws a scrolling bar graph of recording levels. addAmplitude appends a level, trims the list to
 * as many bars as the current width holds and asks for a redraw. onDraw paints the list from the
 * right edge leftwards, each bar centred vertically. Bar width and gap are fixed in dp and turned
 * into pixels once in the constructor.
 */
package com.project.ui.screens.chat.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The input level of a voice recording as vertical bars, the newest on the right. The recorder
 * adds one level (MediaRecorder.getMaxAmplitude, 0 to 32767) per tick; clear() empties it for the
 * next recording.
 */
public final class AudioRecordViewCustom extends View {
    private static final float MAX_AMPLITUDE = 32767f;
    private static final int BAR_WIDTH_DP = 3;
    private static final int BAR_GAP_DP = 2;

    private final ArrayList<Integer> amplitudes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private final float barGap;

    public AudioRecordViewCustom(Context context) {
        this(context, null);
    }

    public AudioRecordViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        barWidth = BAR_WIDTH_DP * density;
        barGap = BAR_GAP_DP * density;
        paint.setColor(Color.WHITE);
    }

    public void addAmplitude(int amplitude) {
        amplitudes.add(Math.max(0, amplitude));
        // Bars that fit, plus one, so the leftmost bar may be partly cut off. With density 2 (6 px
        // bars, 4 px gaps) and a width of 100 px, 100 / 10 = 10, so 11 levels are kept; before
        // layout the width is 0 and only the newest level stays.
        int fits = (int) (getWidth() / (barWidth + barGap)) + 1;
        while (amplitudes.size() > fits) {
            amplitudes.remove(0);
        }
        invalidate();
    }

    public void clear() {
        amplitudes.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() - barWidth;
        for (int i = amplitudes.size() - 1; i >= 0 && x >= 0; i--) {
            // Scales the level against half the view height, with a floor of half a bar width:
            // level 0 draws a square barWidth tall, and 32767 fills the full height.
            float half = Math.max(barWidth / 2, amplitudes.get(i) / MAX_AMPLITUDE * centerY);
            canvas.drawRect(x, centerY - half, x + barWidth, centerY + half, paint);
            x -= barWidth + barGap;
        }
    }
}
