// Stand-in for the Facebook SDK's callback manager (Facebook sign-in is an outside service, not rebuilt).
// It holds the callback that LoginManager answers.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** Returns whether the result belonged to a sign-in; this stand-in answers without activity results. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    final class Impl implements CallbackManager {
        private FacebookCallback<com.facebook.login.LoginResult> callback;

        public void setCallback(FacebookCallback<com.facebook.login.LoginResult> callback) {
            this.callback = callback;
        }

        public FacebookCallback<com.facebook.login.LoginResult> getCallback() {
            return callback;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
