/*
 * Contract for upload jobs: the file to send, its type string and the target URL.
 */
package com.project.ui.screens.chat.model;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface UploadRequest {
    @NotNull
    public File file()

    ;

    @NotNull
    public String type()

    ;

    @NotNull
    public String toUrl()

    ;
}
