// Stand-in for the tour-guide widget's entry point (tourguide.ntq, a fork no registry serves),
// written from the project's callers: it lays a FrameLayoutWithHole over the activity's window,
// with a hole around each target view and the tooltip's own view on top, until cleanUp().
package tourguide.ntq;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class TourGuide {
    /** How the user is shown where to tap; this stand-in draws no pointer for any of them. */
    public enum Technique { CLICK }

    private final Activity activity;
    private Technique technique;
    private ToolTip toolTip;
    private Overlay overlay;
    private final ArrayList<View> targets = new ArrayList<>();
    private final ArrayList<Shape> shapes = new ArrayList<>();
    private int holeOffsetY;
    private FrameLayoutWithHole frameLayout;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        this.technique = technique;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /** Adds a view to highlight and the hole around it; show() puts them on screen. */
    public TourGuide playLater(View target, Shape shape) {
        if (target != null) {
            targets.add(target);
            shapes.add(shape != null ? shape : new Shape());
        }
        return this;
    }

    /** Moves the hole down (or up, when negative) by this many pixels. */
    public TourGuide setHoleOffsetY(int holeOffsetY) {
        this.holeOffsetY = holeOffsetY;
        return this;
    }

    public boolean isShowing() {
        return frameLayout != null && frameLayout.getParent() != null;
    }

    /** Puts the overlay and the tooltip on the activity's window, replacing any shown before. */
    public TourGuide show() {
        if (activity == null || activity.isFinishing()) return this;
        removeFrame();
        frameLayout = new FrameLayoutWithHole(activity, targets, toolTip, overlay, shapes);
        frameLayout.setHoleOffsetY(holeOffsetY);
        if (overlay != null && overlay.onClickListener != null) {
            frameLayout.setOnClickListener(overlay.onClickListener);
        }
        if (overlay != null && overlay.isDisableClick) {
            frameLayout.consumeAllTouches();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(frameLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addToolTipView();
        return this;
    }

    private void addToolTipView() {
        if (toolTip == null || toolTip.getCustomView() == null) return;
        final ViewGroup view = toolTip.getCustomView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (toolTip.getBackgroundColor() != 0) view.setBackgroundColor(toolTip.getBackgroundColor());
        FrameLayout.LayoutParams params = toolTip.getLayoutParams() != null
                ? new FrameLayout.LayoutParams(toolTip.getLayoutParams())
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (toolTip.getGravity() >= 0) params.gravity = toolTip.getGravity();
        if (toolTip.getGravityType() == ToolTip.GRAVITY_TYPE.FOCUS && !targets.isEmpty()) {
            // Next to the first target: below it when it sits in the upper half, above it otherwise.
            View target = targets.get(0);
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            int screenHeight = activity.getWindow().getDecorView().getHeight();
            if (location[1] + target.getHeight() / 2 < screenHeight / 2) {
                params.gravity = Gravity.TOP;
                params.topMargin = location[1] + target.getHeight() + holeOffsetY;
            } else {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = Math.max(0, screenHeight - location[1] - holeOffsetY);
            }
        }
        frameLayout.addView(view, params);
    }

    private void removeFrame() {
        if (frameLayout != null) {
            frameLayout.cleanUp();
            if (frameLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
            }
            frameLayout = null;
        }
    }

    /** Takes the overlay and the tooltip off the screen. */
    public void cleanUp() {
        if (toolTip != null && toolTip.getCustomView() != null
                && toolTip.getCustomView().getParent() == frameLayout && frameLayout != null) {
            frameLayout.removeView(toolTip.getCustomView());
        }
        removeFrame();
    }
}
