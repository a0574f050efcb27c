// Stand-in for the Facebook SDK's Graph API request (Facebook sign-in is an outside service, not rebuilt).
// The "me" request answers, on the main thread, with the profile of the user the token was given for,
// keeping "id" and the fields asked for.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (accessToken == null || accessToken.getProfile() == null) {
                callback.onCompleted(null, new GraphResponse(null, new FacebookException("no access token")));
                return;
            }
            JSONObject me = select(accessToken.getProfile(), parameters.getString("fields"));
            callback.onCompleted(me, new GraphResponse(me, null));
        });
    }

    /** Keeps "id" and each asked-for field, named before any "." or "(" in the fields list. */
    private static JSONObject select(JSONObject profile, String fields) {
        if (fields == null) return profile;
        JSONObject out = new JSONObject();
        try {
            for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
                String key = keys.next();
                boolean asked = key.equals("id");
                for (String field : fields.split(",")) {
                    String name = field.trim().split("[.(]")[0];
                    if (name.equals(key)) asked = true;
                }
                if (asked) out.put(key, profile.get(key));
            }
        } catch (JSONException e) {
            return profile;
        }
        return out;
    }
}
