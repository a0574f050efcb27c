/*
 * MVP contract for the real-time telop. The presenter requests, enables, disables, shows, closes
 * and clears the telop and handles links. The view renders a RealTimeTeLopResponse, opens web
 * pages, shows, hides or destroys the telop and toggles its tutorial.
 */
package com.project.ui.screens.telop;

import com.project.ui.screens.IPresenter;
import com.project.ui.screens.telop.response.RealTimeTeLopResponse;

import org.jetbrains.annotations.NotNull;

public interface RealtimeTeLopContract {
    public interface View {
        void updateTeLop(@NotNull RealTimeTeLopResponse value);
        void showWebPage(@NotNull String url);
        void destroyTeLop();
        void showTeLop();
        void hideTeLop();
        void disableTeLopTutorial(boolean status);
    }

    public interface Presenter extends IPresenter<View> {
        void requestTeLop();
        void disableTeLop();
        void enableTeLop();
        void handleLink(@NotNull String url);
        void clearTeLop();
        void showTeLop();
        void closeTeLop();
        void disableTeLopTutorial();
        void enableTeLopTutorial();
    }
}
