package com.project.ui.screens.chat.passiveViews.adapter;

/**
 * Empty final class with no members or behaviour.
 */
public final class ConfirmVideoPagerAdapterKt {
}
