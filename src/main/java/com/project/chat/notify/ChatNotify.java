/*
 * Decides how an incoming chat or call-request event reaches the user, and relays chat messages
 * and file-send intents over the app's LocalBroadcastManager. checkUserInfoBeforeNotify filters by
 * the user's chat notification setting, then passes a default display name, the sender id, the key
 * and a numeric type to handleNotification. That method shows a system notification when the app
 * is hidden and no call is active, and broadcasts a NotificationMessage when the app is visible
 * with no open chat. When another friend's chat is open, it only plays sound and vibration. One
 * static instance is shared through get() and Companion.get().
 */
package com.project.chat.notify;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.project.MyApplication;
import com.project.R;
import com.project.chat.message.Message;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.FavoritePrefs;
import com.project.prefers.FriendPrefs;
import com.project.prefers.UserPrefs;
import com.project.ui.ApplicationNotificationManager;
import com.project.ui.models.NotificationMessage;
import com.project.ui.screens.call.org.linphone.LinphoneManager;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.KeyboardHelper;
import unnamed.NotificationEffects;

public final class ChatNotify {

    @NotNull
    private static final ChatNotify chatNotify = new ChatNotify();
    @NotNull
    private final LocalBroadcastManager localBroadcastManager;

    @NotNull
    public static final Companion Companion = new Companion();


    /**
     * Static access for Kotlin callers, the same instance as Companion.get().
     */
    @NotNull
    public static ChatNotify get() {
        return chatNotify;
    }

    public ChatNotify() {
        // Runs when the shared instance is created as the class initializes, so
        // MyApplication.Companion.get() must already return the application by then.
        localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.Companion.get());
    }

    private final void handleNotification(String display_name, String fid, String loc_key, int isCallRequestType) {
        final UserPrefs userPrefs = UserPrefs.Companion.get();
        // The display name is wrapped in brackets for loc-args, so a name X becomes "[X]", and the
        // type number is stored as text.
        Map map = MapsKt.mapOf(TuplesKt.to("loc-key", loc_key), TuplesKt.to("loc-args", '[' + display_name + ']'),
                TuplesKt.to("userid", fid), TuplesKt.to("noti_type", String.valueOf(isCallRequestType)));

        NotificationMessage message = NotificationMessage.CREATOR.newInstance(map);
        ApplicationNotificationManager notiManager = new ApplicationNotificationManager(ViewExtensionsKt.getAppContext());
        if (!MyApplication.Companion.isAppVisible()) {
            // While the app is hidden, an active call suppresses the notification entirely.
            if (LinphoneManager.checkIsInCall()) {
                return;
            } else {
                notiManager.showNotification(message, true);
                return;
            }
        } else {
            // With no open chat, the message goes to in-app receivers instead of a system
            // notification.
            if (TextUtils.isEmpty(userPrefs.getCurrentFriendChat())) {
                sendBroadcastReceiveMessage(message);
                return;
            } else {
                // chatting with someone else: only play the alert effects
                if (!Intrinsics.areEqual(fid, userPrefs.getCurrentFriendChat())) {
                    NotificationEffects notiEffects = NotificationEffects.INSTANCE;
                    notiEffects.playSound(ViewExtensionsKt.getAppContext());
                    notiEffects.vibrate(ViewExtensionsKt.getAppContext());
                    return;
                }
            }

        }
    }

    private final void sendBroadcastReceiveMessage(NotificationMessage message) {
        Intent localIntentFull = new Intent("jp.ezsns.chat.gcm.receive");
        localIntentFull.putExtra("com_application_gcm_message", message);
        localBroadcastManager.sendBroadcast(localIntentFull);
    }

    public final void checkUserInfoBeforeNotify(@NotNull String userId, @NotNull String loc_key) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(loc_key, "loc_key");
        final UserPrefs userPrefs = UserPrefs.Companion.get();
        String display_name;
        // Null or any value other than -1 and 1 lets every sender through; for example, 0 passes
        // both checks below.
        Integer notificationType = UserPrefs.Companion.get().getChatNotificationType();
        // -1 turns chat notifications off; 1 limits them to favorites and friends
        if (notificationType == null || notificationType != -1) {
            if ((notificationType != null) && (notificationType == 1)) {
                final FavoritePrefs favChecker = FavoritePrefs.Companion.get();
                final FriendPrefs friendChecker = FriendPrefs.Companion.get();
                // With type 1, a sender who is neither a favorite nor a friend produces no
                // notification.
                if (!(favChecker.hasContainFav(userId) || friendChecker.hasContainFriend(userId))) {
                    return;
                }
            }
            CharSequence currentFriendChat = userPrefs.getCurrentFriendChat();
            if (MyApplication.Companion.isAppVisible()) {
                boolean chatIsEmpty = currentFriendChat == null || currentFriendChat.length() == 0;
                if (chatIsEmpty && Intrinsics.areEqual(userId, currentFriendChat)) return;
            }
            // The default name string is always used here; the sender's own name is not looked up.
            display_name = ViewExtensionsKt.getAppContext().getString(R.string.notification_username_default);

            // The call-request key maps to type 23, and every other key maps to 11.
            if (Intrinsics.areEqual("notification_call_request", loc_key)) {
                handleNotification(display_name, userId, loc_key, 23);
            } else {
                handleNotification(display_name, userId, loc_key, 11);
            }
        }
    }

    /**
     * Returns true only when the broadcast was actually sent; false means a null message or a
     * blocked sender on a non-command action.
     */
    public final boolean sendBroadcastMessage(@NotNull String action, @Nullable Message msg) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        if (msg == null)
            return false;
        final Intent localIntent = new Intent(action);
        localIntent.putExtra("extra.message", msg);
        if (!TextUtils.equals(action, "action.chat.cmd")) {
            // drop messages from blocked senders, except commands
            if (KeyboardHelper.INSTANCE.isBlocked(msg.getFrom()))
                return false;
        }
        localBroadcastManager.sendBroadcast(localIntent);
        return true;
    }


    public final void sendBroadcastSendFile(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // The intent is broadcast as given, so callers set the action and extras themselves.
        localBroadcastManager.sendBroadcast(intent);
    }


    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final ChatNotify get() {
            return chatNotify;
        }
    }
}
