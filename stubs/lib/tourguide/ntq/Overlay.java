// Stand-in for the tour-guide widget's overlay settings (tourguide.ntq, a fork no registry serves),
// written from the project's callers: the dimmed layer laid over the screen around the highlighted view.
package tourguide.ntq;

import android.graphics.Color;
import android.view.View;

public class Overlay {
    /** Set when a tap on the overlay should do something of its own. */
    public View.OnClickListener onClickListener;
    /** Set when the overlay should swallow every tap, inside the hole too. */
    public boolean isDisableClick;
    /** Colour of the dimmed layer. */
    public int backgroundColor = Color.parseColor("#99000000");

    private boolean disableClickThroughHole;

    /** When true, a tap inside the hole does not reach the highlighted view under it. */
    public Overlay disableClickThroughHole(boolean disable) {
        this.disableClickThroughHole = disable;
        return this;
    }

    public boolean isDisableClickThroughHole() {
        return disableClickThroughHole;
    }
}
