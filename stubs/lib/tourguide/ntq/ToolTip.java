// Stand-in for the tour-guide widget's tooltip settings (tourguide.ntq, a fork no registry serves),
// written from the project's callers: the app's own view shown over the overlay.
package tourguide.ntq;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ToolTip {
    /** SCREEN places the view by its layout params on the screen; FOCUS places it next to the target. */
    public enum GRAVITY_TYPE { SCREEN, FOCUS, SCREEN_FOCUS }

    private boolean shadow = true;
    private int gravity = Gravity.CENTER;
    private GRAVITY_TYPE gravityType = GRAVITY_TYPE.SCREEN;
    private FrameLayout.LayoutParams layoutParams;
    private ViewGroup customView;
    private int backgroundColor;

    public ToolTip setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    /** A Gravity value; a negative value leaves the layout params' own gravity. */
    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setGravityType(GRAVITY_TYPE gravityType) {
        this.gravityType = gravityType;
        return this;
    }

    public ToolTip setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    public ToolTip setCustomView(ViewGroup customView) {
        this.customView = customView;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public boolean hasShadow() {
        return shadow;
    }

    public int getGravity() {
        return gravity;
    }

    public GRAVITY_TYPE getGravityType() {
        return gravityType;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public ViewGroup getCustomView() {
        return customView;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
