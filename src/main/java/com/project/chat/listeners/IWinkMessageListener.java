/*
 * Marker type for wink listeners; it adds nothing beyond handle.
 */
package com.project.chat.listeners;

public interface IWinkMessageListener extends IGenericMessagesListener {
}
