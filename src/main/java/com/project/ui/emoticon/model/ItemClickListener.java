/*
 * Single callback that hands the path string of a clicked item to the listener.
 */
package com.project.ui.emoticon.model;

import org.jetbrains.annotations.NotNull;

public interface ItemClickListener {
    void doOnItemClick(@NotNull String path);
}
