/*
 * Presenter for the share-status panel. It holds its view between initPassiveView and
 * onDestroyView, and it decides whether shared text or an image URL has real content. The
 * lifecycle callbacks keep no state, so nothing is saved or restored.
 */
package com.project.ui.screens.buzz.sharestatusbuzz.presenter;

import android.os.Bundle;

import com.project.ui.screens.buzz.sharestatusbuzz.view.IShareStatusBuzzView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.StringUtils;

public final class ShareStatusBuzzPresenter implements IShareStatusBuzzPresenter {
    /**
     * Set by initPassiveView and cleared by onDestroyView.
     */
    @Nullable

    private IShareStatusBuzzView view;



    @Override
    public boolean hasNewSharedBuzz(@Nullable String sharedText, @Nullable String sharedImageUrl) {
        // trim() drops leading and trailing characters <= ' '
        if (sharedText != null && sharedText.trim().length() > 0) {
            return true;
        }

        // Reached only when the text is null or blank. For example, a URL made only of spaces
        // yields false.
        if (sharedImageUrl != null) {
            // Ideographic spaces count as blank too
            CharSequence replaced = StringUtils.replace$default(sharedImageUrl, "\u3000", " ", false, 4, null);
            return replaced.toString().trim().length() > 0;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        this.view = null;
    }

    @Override
    public void initPassiveView(@NotNull IShareStatusBuzzView view) {

        this.view = view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSavedInstanceState(@Nullable Bundle outState) {
    }

    @Override
    public void onDestroy() {
    }

}
