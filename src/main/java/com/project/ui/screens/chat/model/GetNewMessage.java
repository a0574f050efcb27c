/*
 * An empty type with no fields or methods, so its instances carry no data.
 */
package com.project.ui.screens.chat.model;

public final class GetNewMessage {
}
