package com.project.ui.screens.deactiveaccount.model;

/**
 * Single-method callback whose implementer performs a logout task.
 */
public interface OnLogoutTask {
    void executeLogoutTask();
}
