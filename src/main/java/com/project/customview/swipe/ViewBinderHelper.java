package com.project.customview.swipe;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the open/closed state of the SwipeRevealLayout rows of a RecyclerView by item id, so a
 * recycled row shows the state of the item it now holds. With openOnlyOne, opening a row closes
 * the others.
 */
public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne = false;

    public boolean getOpenOnlyOne() {
        return openOnlyOne;
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /**
     * Binds the row to the item's id and gives it that item's state.
     */
    public void bind(SwipeRevealLayout layout, String id) {
        layout.setOnStateChangeListener(null);
        layouts.values().remove(layout);
        layouts.put(id, layout);
        Boolean open = openStates.get(id);
        if (open != null && open) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setOnStateChangeListener((changed, opened) -> {
            openStates.put(id, opened);
            if (opened && openOnlyOne) {
                closeOthers(id);
            }
        });
    }

    private void closeOthers(String id) {
        for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
            if (!entry.getKey().equals(id)) {
                openStates.put(entry.getKey(), false);
                if (entry.getValue().isOpened()) {
                    entry.getValue().close(true);
                }
            }
        }
    }
}
