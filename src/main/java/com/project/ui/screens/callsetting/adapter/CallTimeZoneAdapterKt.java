/*
 * View type ids: 0 marks a time zone row, 1 the trailing add row.
 */
package com.project.ui.screens.callsetting.adapter;

public final class CallTimeZoneAdapterKt {

    public static final int TYPE_ITEM_TIMEZONE = 0;

    public static final int TYPE_ADD_TIMEZONE = 1;
}
