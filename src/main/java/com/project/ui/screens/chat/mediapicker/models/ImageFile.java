/*
 * Image entry; it adds nothing to the fields and behaviour of MediaFile.
 */
package com.project.ui.screens.chat.mediapicker.models;

public final class ImageFile extends MediaFile {
}
