/*
 * Marker type for authentication listeners; it adds nothing beyond handle.
 */
package com.project.chat.listeners;

public interface IAuthenListener extends IGenericMessagesListener {
}
