/*
 * Marker type for file listeners; it adds nothing beyond handle.
 */
package com.project.chat.listeners;

public interface IFileListener extends IGenericMessagesListener{

}
