/*
 * Marker type for chat listeners; it adds nothing beyond handle.
 */
package com.project.chat.listeners;

public interface IChatListener extends IGenericMessagesListener {
}
