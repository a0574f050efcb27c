/*
 * Presenter lifecycle contract: it is handed its passive view and receives creation, saved-state
 * and destruction callbacks.
 */
package com.project.ui.screens;

import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

public interface IPresenter<T> {
    void initPassiveView(T view);

    void onCreate(@Nullable Bundle arguments);

    void onSavedInstanceState(@Nullable Bundle savedInstanceState);

    void onDestroy();
}
