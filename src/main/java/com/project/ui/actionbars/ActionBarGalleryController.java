package com.project.ui.actionbars;

/**
 * Action bar of the gallery page: its title and a left back button, handled as by the default
 * controller.
 */
public final class ActionBarGalleryController extends ActionBarDefaultController {

    /**
     * The gallery names a text for its left button (GalleryFragment.getLeftResource is the string
     * "Close"), which an ImageView cannot show: the button keeps the back icon of its layout.
     */
    @Override
    protected void setupResourceForBack() {
    }
}
