/*
 * A view exposes its presenter, whose type is given by T.
 */
package com.project.ui.screens;

public interface IView<T> {
    T getPresenter();
}
