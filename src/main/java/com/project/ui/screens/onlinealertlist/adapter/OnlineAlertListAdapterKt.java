/*
 * Empty holder class in the adapter package with no members.
 */
package com.project.ui.screens.onlinealertlist.adapter;

public final class OnlineAlertListAdapterKt {
}
