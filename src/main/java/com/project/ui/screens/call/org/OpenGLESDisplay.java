/*
 * Static native hooks that initialize and render an OpenGL ES video view.
 */
package com.project.ui.screens.call.org;

public class OpenGLESDisplay {
    public static native void init(int getvideo_view, int width, int height);

    public static native void render(int getvideo_view);
}
