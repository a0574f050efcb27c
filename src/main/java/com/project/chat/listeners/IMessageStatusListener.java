/*
 * Marker type for message-status listeners; it only inherits handle.
 */
package com.project.chat.listeners;

public interface IMessageStatusListener extends IGenericMessagesListener{
}
