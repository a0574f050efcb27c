// Stand-in for the tour-guide widget's overlay view (tourguide.ntq, a fork no registry serves),
// written from the project's callers: a full-screen dimmed layer with holes cut around the target
// views. Taps outside the holes are kept from the screen below; taps inside a hole reach the view
// under it unless the overlay disables that.
package tourguide.ntq;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FrameLayoutWithHole extends FrameLayout {
    public interface OnTouchInsideHoleListener {
        void onTouchInsideHole();
    }

    private final List<View> targets = new ArrayList<>();
    private final List<Shape> shapes = new ArrayList<>();
    private final Overlay overlay;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dim = new Paint();
    private OnTouchInsideHoleListener touchInsideHoleListener;
    private boolean consumeAllTouches;
    private int holeOffsetY;

    public FrameLayoutWithHole(Activity activity, List<View> targets, ToolTip toolTip, Overlay overlay,
                               List<Shape> shapes) {
        super(activity);
        if (targets != null) this.targets.addAll(targets);
        if (shapes != null) this.shapes.addAll(shapes);
        this.overlay = overlay != null ? overlay : new Overlay();
        setWillNotDraw(false);
        // The holes are cleared with PorterDuff CLEAR, which needs a layer of its own.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        dim.setColor(this.overlay.backgroundColor);
    }

    public void setOnTouchInsideHoleListener(OnTouchInsideHoleListener listener) {
        this.touchInsideHoleListener = listener;
    }

    /** Every tap is kept by the overlay, inside the holes too. */
    public void consumeAllTouches() {
        this.consumeAllTouches = true;
    }

    /** Moves the holes down (or up, when negative) by this many pixels. */
    public void setHoleOffsetY(int holeOffsetY) {
        this.holeOffsetY = holeOffsetY;
        invalidate();
    }

    /** Drops the targets and listeners; the caller removes the view from its parent. */
    public void cleanUp() {
        targets.clear();
        shapes.clear();
        touchInsideHoleListener = null;
        setOnClickListener(null);
    }

    /** The hole of target i in this view's coordinates, or null when it has none. */
    RectF holeRect(int i) {
        View target = targets.get(i);
        if (target == null) return null;
        Shape shape = i < shapes.size() ? shapes.get(i) : null;
        if (shape != null && shape.getStyle() == Shape.Style.NO_HOLE) return null;
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationOnScreen(mine);
        target.getLocationOnScreen(theirs);
        float left = theirs[0] - mine[0];
        float top = theirs[1] - mine[1] + holeOffsetY;
        int pad = shape != null ? shape.getPadding() : 0;
        RectF rect = new RectF(left - pad, top - pad, left + target.getWidth() + pad,
                top + target.getHeight() + pad);
        if (shape != null && shape.getStyle() == Shape.Style.CIRCLE && shape.getRadius() > 0) {
            float r = shape.getRadius();
            rect.set(rect.centerX() - r, rect.centerY() - r, rect.centerX() + r, rect.centerY() + r);
        }
        return rect;
    }

    private boolean isInsideHole(float x, float y) {
        for (int i = 0; i < targets.size(); i++) {
            RectF rect = holeRect(i);
            if (rect != null && rect.contains(x, y)) return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
        for (int i = 0; i < targets.size(); i++) {
            RectF rect = holeRect(i);
            if (rect == null) continue;
            Shape shape = i < shapes.size() ? shapes.get(i) : null;
            Shape.Style style = shape != null ? shape.getStyle() : Shape.Style.CIRCLE;
            if (style == Shape.Style.CIRCLE) {
                canvas.drawOval(rect, eraser);
            } else if (style == Shape.Style.ROUNDED_RECTANGLE) {
                float corner = shape.getCornerRadius();
                canvas.drawRoundRect(rect, corner, corner, eraser);
            } else {
                canvas.drawRect(rect, eraser);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean inHole = isInsideHole(ev.getX(), ev.getY());
        if (inHole && ev.getActionMasked() == MotionEvent.ACTION_UP && touchInsideHoleListener != null) {
            touchInsideHoleListener.onTouchInsideHole();
        }
        if (inHole && !consumeAllTouches && !overlay.isDisableClickThroughHole()) {
            // Not handled here, so the window hands the tap to the views below the overlay.
            return false;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }
}
