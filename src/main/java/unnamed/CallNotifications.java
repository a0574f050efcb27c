package unnamed;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.project.MyApplication;

import io.reactivex.Single;

/**
 * The incoming-call notifications of LinphoneService.
 */
public final class CallNotifications {
    private CallNotifications() {
    }

    public static void cancel(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    /**
     * Emits whether the app is out of sight (killed or in the background) when a call comes in:
     * then the call is announced by a notification, else the incoming-call screen opens.
     */
    public static Single<Boolean> incomingCall(Context context) {
        return Single.fromCallable(() -> !MyApplication.Companion.isAppVisible());
    }
}
