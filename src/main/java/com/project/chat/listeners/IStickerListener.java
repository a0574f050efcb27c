/*
 * Marker type for sticker listeners; it adds nothing beyond handle.
 */
package com.project.chat.listeners;

public interface IStickerListener extends IGenericMessagesListener {
}
