// Stand-in for the Facebook SDK's sign-in manager (Facebook sign-in is an outside service, not rebuilt).
// No Facebook page opens: a sign-in signs in the account given with signInAs() (a test or a start
// option gives it) and answers the registered callback on the main thread; with no account given the
// sign-in is cancelled. logOut() ends the current session only: the given account signs in again.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private JSONObject account;
    private AccessToken currentToken;
    private CallbackManager.Impl callbackManager;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The Facebook account that the next sign-in signs in: its id, name and picture address. */
    public synchronized void signInAs(String id, String name, String pictureUrl) {
        try {
            JSONObject data = new JSONObject().put("url", pictureUrl == null ? "" : pictureUrl);
            account = new JSONObject().put("id", id).put("name", name)
                    .put("picture", new JSONObject().put("data", data));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized AccessToken getCurrentAccessToken() {
        return currentToken;
    }

    public synchronized void logOut() {
        currentToken = null;
    }

    public synchronized void registerCallback(CallbackManager callbackManager,
                                              FacebookCallback<LoginResult> callback) {
        if (callbackManager instanceof CallbackManager.Impl) {
            ((CallbackManager.Impl) callbackManager).setCallback(callback);
            this.callbackManager = (CallbackManager.Impl) callbackManager;
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final HashSet<String> granted = permissions == null ? new HashSet<>() : new HashSet<>(permissions);
        // Answered after the caller's current work, as the real sign-in answers after its own page.
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> callback;
            AccessToken token = null;
            synchronized (this) {
                callback = callbackManager != null ? callbackManager.getCallback() : null;
                if (account != null) {
                    String id = account.optString("id");
                    token = new AccessToken("fb-token-" + id, id, account);
                    currentToken = token;
                }
            }
            if (callback == null) return;
            if (token == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(new LoginResult(token, granted));
            }
        });
    }
}
