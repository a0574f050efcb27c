package com.project.ui.actionbars;

/**
 * Action bar of the gallery page: its title and a left back button, handled as by the default
 * controller.
 */
public final class ActionBarGalleryController extends ActionBarDefaultController {
}
