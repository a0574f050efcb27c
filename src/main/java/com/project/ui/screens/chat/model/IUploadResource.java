/*
 * Lets upload code read a file path and an untyped extras object from any resource.
 */
package com.project.ui.screens.chat.model;

import org.jetbrains.annotations.NotNull;

public interface IUploadResource {
    @NotNull
    String getFilePath();

    @NotNull
    Object getResourceExtras();
}
