/*
 * Marker type for gift listeners; it adds nothing beyond handle.
 */
package com.project.chat.listeners;

public interface IGiftMessageListener extends IGenericMessagesListener {
}
