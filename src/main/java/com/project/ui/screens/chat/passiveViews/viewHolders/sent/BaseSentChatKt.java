/*
 * An empty final class with no fields or methods.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.sent;

public final class BaseSentChatKt {}
