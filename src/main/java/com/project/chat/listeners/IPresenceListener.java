/*
 * Marker type for presence listeners; it adds nothing beyond handle.
 */
package com.project.chat.listeners;

public interface IPresenceListener extends IGenericMessagesListener {
}
