/*
 * Declares an empty final class with no members or behaviour.
 */
package com.project.ui.screens.notification.adapter;

public final class NotificationAdapterKt {
}
