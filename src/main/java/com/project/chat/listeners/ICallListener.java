/*
 * Marker type for call listeners; it adds nothing beyond handle.
 */
package com.project.chat.listeners;

public interface ICallListener extends IGenericMessagesListener {
}
