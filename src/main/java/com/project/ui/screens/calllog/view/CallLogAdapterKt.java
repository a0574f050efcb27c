/*
 * Declares an empty final class with no members or behavior.
 */
package com.project.ui.screens.calllog.view;

public final class CallLogAdapterKt {
}
