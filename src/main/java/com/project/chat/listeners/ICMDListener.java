/*
 * Marker type for command listeners; it adds nothing beyond handle.
 */
package com.project.chat.listeners;

public interface ICMDListener extends IGenericMessagesListener {
}
