/*
 * Shared constants for the template screens: action and extra-key strings, file-type labels, and
 * the numeric file types. `IMAGE` = 0 is the value `TemplateAdapter` checks against
 * `getFileType()` when it picks how to load a thumbnail. The private constructor leaves `INSTANCE`
 * as the only object.
 */
package com.project.ui.screens.template;

import org.jetbrains.annotations.NotNull;

public final class TemplateConst {
    @NotNull
    public static final String ACTION_DELETE = "action.delete";
    @NotNull
    public static final String ACTION_UPDATE_MEDIA = "action.update.media";
    @NotNull
    public static final String FILE_IMAGE = "IMAGE";
    @NotNull
    public static final String FILE_VIDEO = "VIDEO";
    @NotNull
    public static final TemplateConst INSTANCE = new TemplateConst();
    public static final int IMAGE = 0;
    @NotNull
    public static final String KEY_UPDATE_MEDIA_PATH = "update.media.path";
    public static final int VIDEO = 1;

    private TemplateConst() {
    }
}
