/*
 * Draws a bar chart in a custom View: a value axis with labels and grid lines built from the
 * vertical models, and one colored bar per horizontal model, with its name below and its value
 * above. Callers set both model arrays, and may also set the bar width, text size and color;
 * onDraw renders only once the view is measured and both arrays are set. Each draw runs in a fixed
 * order: setUpValue derives the plot height and baseline, drawVerticalAxis fixes startX from the
 * widest label, then drawHorizontalAxis reads startX and scales the bars. A single Paint and RectF
 * are reused for every shape, so each step resets color and style first.
 */
package com.project.ui.screens.connection.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.project.DimenUtilsKt;
import com.project.ui.screens.connection.model.chart.HorizontalChartModel;
import com.project.ui.screens.connection.model.chart.VerticalChartModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChartFootPrintsView extends View {
    @NotNull
    private final Paint paint;
    @NotNull
    private final RectF rect;
    /**
     * Plot height in pixels from the baseline to the top grid line, recomputed by setUpValue on
     * every draw.
     */
    private int viewHeight;
    /**
     * Left edge of the plot, equal to the widest axis label plus the left padding;
     * drawVerticalAxis writes it and drawHorizontalAxis reads it.
     */
    private float startX;
    /**
     * Baseline y of the chart: the lowest grid line and the bottom of every bar.
     */
    private float startY;
    /**
     * Value that maps to the full viewHeight, taken from the last vertical model, or 0 when that
     * model is null.
     */
    private int maxValue;
    /**
     * Initial text size in pixels; only the constructor reads it, because setTextSize writes to
     * the Paint directly.
     */
    private int textSize;
    /**
     * Used as a horizontal inset between the labels and the grid lines, and again before the unit
     * label.
     */
    private int paddingVertical;
    private int lineColor;
    private int textColor;
    private int barWidth;
    @Nullable
    private VerticalChartModel[] verticalChartModels;
    @Nullable
    private HorizontalChartModel[] horizontalChartModels;
    @Nullable
    private String unitHorizontal;
    /**
     * Width of the unit label at the right edge, measured once in the constructor; the plot area
     * ends this far inside the right padding.
     */
    private float unitWidth;

    /**
     * Offset added to a line's y so that text sits roughly centered on it; ascent is negative, so
     * ascent -20 and descent 5 give 10 - 5 = 5 pixels below the line.
     */
    private final float getCenterTextY(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return -fontMetrics.ascent / 2 - fontMetrics.descent;
    }

    private final void drawChart(Canvas canvas, float centerX, HorizontalChartModel model) {
        this.paint.setColor(model.getColor());
        this.paint.setStyle(Style.FILL);
        // Bar height scales the value against maxValue over viewHeight; value 3, maxValue 10 and
        // viewHeight 200 put the top 60 pixels above startY.
        float top = this.startY - (float) (model.getValue() * this.viewHeight / this.maxValue);
        float right = centerX + (float) this.barWidth / (float) 2;
        this.rect.set(centerX - (float) this.barWidth / (float) 2, top, right, this.startY);
        canvas.drawRect(this.rect, this.paint);
        float measureName = this.paint.measureText(model.getName());
        this.paint.setColor(this.textColor);
        String name = model.getName();
        Intrinsics.checkNotNull(name);
        // The name is centered under the bar 20dp below the baseline, inside the bottom margin
        // that setUpValue reserves.
        canvas.drawText(name, centerX - measureName / (float) 2, this.startY + (float) DimenUtilsKt.toPx(20), this.paint);
        this.paint.setColor(model.getColor());
        // A zero-valued bar gets no value label, while a positive one shows its value 5dp above
        // the bar in the bar's color.
        if (model.getValue() > 0) {
            float measureValue = this.paint.measureText(String.valueOf(model.getValue()));
            canvas.drawText(String.valueOf(model.getValue()), centerX - measureValue / (float) 2, top - (float) DimenUtilsKt.toPx(5), this.paint);
        }

    }

    private final void drawHorizontalAxis(Canvas canvas, VerticalChartModel[] verticalModels, HorizontalChartModel[] horizontalModels) {
        // Columns share the width left after the labels, both insets and the unit label; width
        // 400, startX 30, inset 8, unitWidth 14 and no right padding give 4 bars (400-30-16-14)/4
        // = 85 pixels each.
        int colWidth = (int) (((float) this.getMeasuredWidth() - (float) this.getPaddingRight() - this.startX - (float) (this.paddingVertical * 2) - this.unitWidth) / (float) horizontalModels.length);
        // The last vertical model is the top of the axis, so the vertical models must be in
        // ascending order for the bars to match the grid.
        VerticalChartModel maxY = verticalModels[verticalModels.length - 1];
        this.maxValue = maxY != null ? maxY.getValue() : 0;
        int i = 0;

        for (int count = horizontalModels.length; i < count; ++i) {
            // Each bar is centered in its column; with the numbers above, bar 0 sits at 30 + 8 +
            // 42.5 = 80.5.
            float centerX = (float) (i * colWidth) + this.startX + (float) this.paddingVertical + (float) colWidth / (float) 2;
            HorizontalChartModel model = horizontalModels[i];
            Intrinsics.checkNotNull(model);
            this.drawChart(canvas, centerX, model);
        }

    }

    private final void drawVerticalAxis(Canvas canvas, VerticalChartModel[] models) {
        // Rows are spaced evenly over viewHeight in whole pixels; 5 models over 200 pixels give
        // 50-pixel steps, with models[0] on the baseline and the last model on the top line.
        int heightText = this.viewHeight / (models.length - 1);
        this.paint.setColor(this.textColor);
        float[] verticalWidth = new float[models.length];
        this.startX = 0.0F;
        int i = 0;

        // The widest label decides where the axis starts
        for (int count = models.length; i < count; ++i) {
            Paint textPaint = this.paint;
            VerticalChartModel model = models[i];
            verticalWidth[i] = textPaint.measureText(model != null ? model.getName() : null);
            if (verticalWidth[i] + (float) this.getPaddingLeft() > this.startX) {
                this.startX = verticalWidth[i] + (float) this.getPaddingLeft();
            }
        }

        this.paint.setStyle(Style.FILL);
        String unit = this.unitHorizontal;
        if (unit == null) {
            unit = "";
        }

        // The unit label sits at the right edge on the baseline row, in the space the grid lines
        // leave free.
        canvas.drawText(unit, (float) this.getMeasuredWidth() - (float) this.getPaddingRight() - this.unitWidth, this.startY, this.paint);
        int row = 0;

        for (int rowCount = models.length; row < rowCount; ++row) {
            float y = this.startY - (float) (heightText * row);
            this.paint.setStyle(Style.FILL);
            this.paint.setColor(this.textColor);
            VerticalChartModel model = models[row];
            String name = model != null ? model.getName() : null;
            // Labels are right-aligned to startX by subtracting each label's measured width.
            canvas.drawText(name != null ? name : "", this.startX - verticalWidth[row], this.getCenterTextY(this.paint) + y, this.paint);
            this.paint.setColor(this.lineColor);
            this.paint.setStyle(Style.STROKE);
            this.paint.setStrokeWidth(DimenUtilsKt.toPx(1));
            // Each grid line spans from startX plus the inset to the unit label minus the inset,
            // which is the same span the bar columns divide.
            canvas.drawLine(this.startX + (float) this.paddingVertical, y, (float) this.getMeasuredWidth() - (float) this.getPaddingRight() - this.unitWidth - (float) this.paddingVertical, y, this.paint);
        }

    }

    private final void setUpValue() {
        // 50dp of the height stays off the plot: 26dp below the baseline holds the bar names and
        // 24dp above the top line holds the value labels.
        this.viewHeight = this.getMeasuredHeight() - DimenUtilsKt.toPx(50);
        this.startY = (float) this.getMeasuredHeight() - (float) DimenUtilsKt.toPx(26);
    }

    public final int getBarWidth() {
        return this.barWidth;
    }

    @Nullable
    public final VerticalChartModel[] getVerticalChartModels() {
        return this.verticalChartModels;
    }

    @Nullable
    public final HorizontalChartModel[] getHorizontalChartModels() {
        return this.horizontalChartModels;
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Nothing is drawn until the view has a size and both arrays are set, and the axis is
        // drawn before the bars because it sets startX.
        if (this.getMeasuredHeight() > 0 && this.getMeasuredWidth() > 0 && this.verticalChartModels != null && this.horizontalChartModels != null) {
            this.setUpValue();
            VerticalChartModel[] verticalModels = this.verticalChartModels;
            Intrinsics.checkNotNull(verticalModels);
            this.drawVerticalAxis(canvas, verticalModels);
            verticalModels = this.verticalChartModels;
            Intrinsics.checkNotNull(verticalModels);
            HorizontalChartModel[] horizontalModels = this.horizontalChartModels;
            Intrinsics.checkNotNull(horizontalModels);
            this.drawHorizontalAxis(canvas, verticalModels, horizontalModels);
        }

    }

    public final void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public final void setHorizontalChartModels(@Nullable HorizontalChartModel[] horizontalChartModels) {
        this.horizontalChartModels = horizontalChartModels;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Only the Paint changes here; the textSize field and unitWidth keep their constructor values.
     */
    public final void setTextSize(int textSize) {
        this.paint.setTextSize((float) textSize);
    }

    public final void setVerticalChartModels(@Nullable VerticalChartModel[] verticalChartModels) {
        this.verticalChartModels = verticalChartModels;
    }

    public ChartFootPrintsView(@NotNull Context context, @Nullable AttributeSet attrs, int style) {
        super(context, attrs, style);
        Intrinsics.checkNotNullParameter(context, "context");
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.rect = new RectF();
        this.textSize = DimenUtilsKt.toPx(11);
        this.paint.setTextSize((float) this.textSize);
        this.paddingVertical = DimenUtilsKt.toPx(8);
        this.lineColor = Color.parseColor("#e6e6e6");
        this.textColor = Color.parseColor("#c7c4cc");
        this.barWidth = DimenUtilsKt.toPx(10);
        this.unitHorizontal = "(日)";
        this.unitWidth = this.paint.measureText("(日)");
    }


    /**
     * Bit 2 of defaultsMask replaces attrs with null and bit 4 replaces style with 0; the marker
     * is never read.
     */
    public ChartFootPrintsView(Context context, AttributeSet attrs, int style, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : style);
    }

    public ChartFootPrintsView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public ChartFootPrintsView(@NotNull Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
