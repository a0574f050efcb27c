/*
 * Runs the SIP phone stack as an Android service. On creation it sets up logging and preferences,
 * starts LinphoneManager, logs in and attaches a core listener that reacts to call state changes.
 * Other components drive it through start intents carrying an int type extra, which onStartCommand
 * turns into login, logout, cancel-call or foreground-login work. For an incoming call the
 * listener asks CallNotifications which path to take: either fetch the caller's basic info from
 * the API and post a full-screen notification with answer and cancel actions, or open the
 * incoming-call activity directly. The static instance is set in onCreate and cleared in
 * onDestroy, so instance() only succeeds between those two calls.
 */
package com.project.ui.screens.call.org.linphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.base.api.errors.BaseError;
import com.project.MyApplication;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.models.CallUserInfo;
import com.project.ui.models.GetBasicInfoRequest;
import com.project.ui.models.GetBasicInfoResponse;
import com.project.ui.screens.call.org.CallVibrationManager;
import com.project.ui.screens.call.org.call.CallActivity;
import com.project.ui.screens.call.org.call.CallIncomingActivity;

import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.GlobalState;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.mediastream.Log;

import unnamed.ApiResponse;
import unnamed.AppLogger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CallNotifications;
import io.reactivex.disposables.CompositeDisposable;
import androidx.core.app.NotificationCompat;
import kotlin.Unit;

public final class LinphoneService extends Service {
    /**
     * Written to the Linphone log right after logging is initialised in onCreate, marking where
     * this service's output begins.
     */
    public static final String START_LINPHONE_LOGS = " ==== Phone information dump ====";
    /**
     * Id shared by every incoming-call notification, so posting again replaces the previous one
     * and cancelNotification clears it.
     */
    public static final int NOTIFICATION_ID = 15061993;
    private static final String TAG = "LinphoneService";
    /**
     * Key of the int extra holding one of the type codes below; onStartCommand reads it with
     * default 0, which matches no case and is ignored.
     */
    private static final String EXTRA_TYPE = "linphone_type";
    private static final int LOGIN = 1;
    private static final int LOGOUT = 2;
    private static final int CANCEL_CALL = 3;
    private static final int LOGIN_FORCE_GROUND = 5;
    private static final String CANCEL_ACTION = "linphone_cancel_action";
    private static final String ANSWER_ACTION = "linphone_answer_action";
    private static final String DEFAULT_CHANNEL_ID_NOTI = "CHANNEL_ID_NOTI";
    private static final String INCOMING_CALL_CHANNEL_ID_NOTI = "INCOMING_CALL_CHANNEL_ID_NOTI";
    /**
     * Id passed to startForeground, separate from NOTIFICATION_ID so the foreground notice and the
     * call notification do not replace each other.
     */
    private static final int DEFAULT_CHANNEL_ID = 7505;
    /**
     * Sent with the basic-info API request and handed back to both the result and the error
     * callback.
     */
    private static final String LOADER_ID_BASIC_USER_INFO = "loader_id_basic_user_info";
    /**
     * Set in onCreate and cleared in onDestroy; the call listener checks it to drop events that
     * arrive after teardown.
     */
    private static LinphoneService instance;
    public CallSoundManager mCallSoundManager;
    public CallVibrationManager mVibrationManager;
    /**
     * Holds the subscriptions made for incoming calls; onDestroy disposes them so pending
     * callbacks cannot reach a destroyed service.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    private CoreListenerStub mListener;
    private TelephonyManager mTelephonyMgr;

    /**
     * Throws RuntimeException before onCreate or after onDestroy, so callers that may run outside
     * that window should check isReady first.
     */
    public static LinphoneService instance() {
        if (isReady()) {
            return instance;
        }
        throw new RuntimeException("LinphoneService not instantiated yet");
    }

    public static boolean isReady() {
        return instance != null;
    }

    /**
     * Ends every call on the core at once; does nothing when the core is null.
     */
    private void cancelCall() {
        Core core = LinphoneManager.getLc();
        if (core != null) {
            core.terminateAllCalls();
        }
    }

    /**
     * Removes the incoming-call notification and also the one with id 1, which the StreamsRunning
     * branch cancels as well.
     */
    private void cancelNotification() {
        CallNotifications.cancel(this, NOTIFICATION_ID);
        CallNotifications.cancel(this, 1);
    }

    /**
     * Tapping cancel sends an intent back to this service with type CANCEL_CALL. From API 26 it is
     * a foreground-service intent, which is why that branch calls startForceGround first. Request
     * code 0 with FLAG_UPDATE_CURRENT means one PendingIntent is reused and its extras are
     * refreshed each time.
     */
    private PendingIntent createCancelPendingIntent() {
        Intent intent = new Intent(this, LinphoneService.class);
        intent.putExtra(EXTRA_TYPE, CANCEL_CALL);
        return Build.VERSION.SDK_INT >= 26 ?
                PendingIntent.getForegroundService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                :
                PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Copies the user id, avatar and name from the API response into a CallUserInfo and points the
     * answer action at CallActivity with is_auto_answer set. Only the first call in the core's
     * list is inspected, and its remote params choose the video flag.
     */
    private PendingIntent createAnswerPendingIntent(GetBasicInfoResponse getBasicInfoResponse) {
        PendingIntent pendingIntent = null;
        Intent intent = null;
        Core core = LinphoneManager.getLc();
        CallUserInfo callUserInfo = new CallUserInfo();
        callUserInfo.setUserId(getBasicInfoResponse.getUserId());
        callUserInfo.setAvatarId(getBasicInfoResponse.getAvataId());
        callUserInfo.setUserName(getBasicInfoResponse.getUserName());
        if (core != null && core.getCallsNb() > 0) {
            Call call = core.getCalls()[0];
            boolean isVideo = call.getRemoteParams().videoEnabled();
            if (isVideo) {
                intent = new Intent(this, CallActivity.class);
                // The time-based action makes each intent compare unequal to earlier ones, so the
                // system creates a fresh PendingIntent instead of matching a stale one.
                intent.setAction("App" + System.currentTimeMillis());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("video", true);
                intent.putExtra("call.user.info", callUserInfo);
                intent.putExtra("is_auto_answer", true);
            } else {
                intent = new Intent(this, CallActivity.class);
                intent.setAction("App" + System.currentTimeMillis());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("is_auto_answer", true);
                intent.putExtra("video", false);
                intent.putExtra("call.user.info", callUserInfo);
                // Only the voice branch sets is.incoming; the video branch leaves it out.
                intent.putExtra("is.incoming", true);
                intent.putExtra("is_auto_answer", true);
            }

        }
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Builds the incoming-call notification from the caller's basic info. Its content intent is
     * full-screen, so a locked device shows CallIncomingActivity. The Answer and Cancel actions
     * come from the two PendingIntent builders above.
     */
    private void createNotificationInCommingCall(GetBasicInfoResponse getBasicInfoResponse) {
        Intent callPage = createFullScreenIntent();
        // No active call means there is nothing to announce, so no notification is posted.
        if (callPage == null) return;
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, 0,
                callPage, PendingIntent.FLAG_UPDATE_CURRENT);
        // Sound is turned off here and again on the channel below, because on API 26+ the
        // channel's setting is what takes effect.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, INCOMING_CALL_CHANNEL_ID_NOTI)
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(getBasicInfoResponse.getUserName())
                        .setPriority(Notification.PRIORITY_MAX)
                        .setCategory(Notification.CATEGORY_CALL)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .setSound(null)
                        .setFullScreenIntent(fullScreenPendingIntent, true);
        builder.setContentText(getTitleNotification());
        builder.addAction(R.drawable.ic_notification_small,
                getString(R.string.activity_voip_answer),
                createAnswerPendingIntent(getBasicInfoResponse));
        builder.addAction(R.drawable.ic_notification_small,
                getString(R.string.cancel),
                createCancelPendingIntent());
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On API 26+ a notification is only shown if its channel exists, so the channel is created
        // before notify. Creating an existing channel again does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = INCOMING_CALL_CHANNEL_ID_NOTI;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(INCOMING_CALL_CHANNEL_ID_NOTI, name, importance);
            mChannel.setSound(null, null);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            notificationManager.createNotificationChannel(mChannel);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } else {
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Logs out first so any earlier registration is replaced before logging in again. Codecs are
     * then set, and calls left unanswered time out after 60 seconds.
     */
    private void doLogin() {
        LinphoneManager.logout();
        UserPrefs userPrefs = UserPrefs.Companion.get();
        userPrefs.getUserId();
        userPrefs.getPassword();
        LinphoneManager.logIn();
        LinphoneUtils.setupCodecs(LinphoneManager.getLc());
        LinphoneManager.getLc().setIncTimeout(60);
    }

    /**
     * Chooses the video or voice text by checking the first call's remote params through
     * isVideoCall.
     */
    private String getTitleNotification() {
        if (isVideoCall()) {
            return getString(R.string.notifi_video_call_incomming);
        } else {
            return getString(R.string.notifi_voice_call_incomming);
        }
    }

    /**
     * Looks up the caller by the user part of the remote SIP address. The reply arrives later on
     * onBasicUserInfoResult, and errors go to onBasicUserInfoError.
     */
    private void getUserInfo(Call call) {
        Address address = call.getRemoteAddress();
        String username = address.getUsername();
        GetBasicInfoRequest getBasicInfoRequest = new GetBasicInfoRequest(username);
        MyApplication.Companion.get().getApi().getBasicUserInfo(
                LOADER_ID_BASIC_USER_INFO,
                getBasicInfoRequest,
                LinphoneService::onBasicUserInfoError,
                this::onBasicUserInfoResult
        );
    }

    private void handleCallOnAndroid9orLate(Call call) {
        getUserInfo(call);
    }

    /**
     * Skips the info lookup and, when a call exists, opens CallIncomingActivity in a new task
     * straight away.
     */
    private void handleCallOnAndroidUnder9() {
        Core core = LinphoneManager.getLc();
        if (core != null && core.getCallsNb() > 0) {
            Call call = core.getCalls()[0];
            Address address = call.getRemoteAddress();
            String username = address.getUsername();
            CallUserInfo callUserInfo = new CallUserInfo();
            callUserInfo.setUserId(username);
            Intent intent = new Intent(this, CallIncomingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }
    }

    /**
     * Posts the notification only for code 0 with data present; any other reply produces nothing.
     */
    private void handleGetBasicInfoResponse(GetBasicInfoResponse getBasicInfoResponse, int code) {
        if (code == 0 && getBasicInfoResponse != null) {
            createNotificationInCommingCall(getBasicInfoResponse);
        }
    }

    /**
     * Returns false when there is no core or no call, so the voice text is the fallback.
     */
    private boolean isVideoCall() {
        Core core = LinphoneManager.getLc();
        boolean isVideo = false;
        if (core != null && core.getCallsNb() > 0) {
            Call call = core.getCalls()[0];
            return call.getRemoteParams().videoEnabled();
        }
        return isVideo;
    }

    /**
     * Runs the response's postExecute before passing it on. It returns null for Unit because the
     * API takes Kotlin function callbacks.
     */
    private Unit handleBasicUserInfo(String loaderId, ApiResponse<GetBasicInfoResponse> apiResponse) {
        if (apiResponse.getData() != null) {
            apiResponse.getData().postExecute();
        }
        handleGetBasicInfoResponse(apiResponse.getData(), apiResponse.getCode());
        return null;
    }

    /**
     * Promotes the service to the foreground. From API 26 the notification needs a channel, so a
     * high-importance channel and an empty notification are built; below that a bare Notification
     * is used. It must run soon after a startForegroundService or foreground-service PendingIntent
     * start, or Android stops the app.
     */
    private void startForceGround() {
        String CHANNEL_ID = DEFAULT_CHANNEL_ID_NOTI;
        Notification notification = new Notification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                    "Popo Background Service",
                    NotificationManager.IMPORTANCE_HIGH);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            notificationBuilder.setAutoCancel(true);
            notification = notificationBuilder.build();
        }
        startForeground(DEFAULT_CHANNEL_ID, notification);
    }

    /**
     * Plain startService; startLoginForceGround is the variant that asks for a foreground start.
     */
    public static void startLogin(Context context) {
        Intent intent = new Intent(context, LinphoneService.class);
        intent.putExtra(EXTRA_TYPE, LOGIN);
        context.startService(intent);
    }

    /**
     * From API 26 uses startForegroundService, which requires the LOGIN_FORCE_GROUND branch to
     * call startForceGround.
     */
    public static void startLoginForceGround(Context context) {
        Intent intent = new Intent(context, LinphoneService.class);
        intent.putExtra(EXTRA_TYPE, LOGIN_FORCE_GROUND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startLogout(Context context) {
        Intent intent = new Intent(context, LinphoneService.class);
        intent.putExtra(EXTRA_TYPE, LOGOUT);
        context.startService(intent);
    }

    /**
     * Returns null when no call is active, and createNotificationInCommingCall then posts nothing.
     * Both branches target CallIncomingActivity with a time-based action that keeps each intent
     * distinct.
     */
    public Intent createFullScreenIntent() {
        Core core = LinphoneManager.getLc();
        if (core != null && core.getCallsNb() > 0) {
            Call call = core.getCalls()[0];
            boolean isVideo = call.getRemoteParams().videoEnabled();
            Intent intent;
            if (isVideo) {
                intent = new Intent(this, CallIncomingActivity.class);
                intent.setAction("" + System.currentTimeMillis());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            } else {
                intent = new Intent(this, CallIncomingActivity.class);
                intent.setAction("" + System.currentTimeMillis());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
            return intent;
        }
        return null;
    }

    /**
     * Binding returns null, so clients can only drive the service through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LinphonePreferences linphonePreferences;
        // The preferences receive a context before LinphoneManager.createAndStart, and the log
        // collection path points to the app's private files directory.
        LinphonePreferences.instance().setContext(getBaseContext());
        Factory.instance().setLogCollectionPath(getFilesDir().getAbsolutePath());
        boolean isDebugEnabled = true;
        LinphoneUtils.initLoggingService(isDebugEnabled, "LinhPhone");
        Log.i(START_LINPHONE_LOGS);

        LinphoneManager.createAndStart(this);
        linphonePreferences = LinphonePreferences.instance();
        linphonePreferences.setInitiateVideoCall(true);
        linphonePreferences.setAutomaticallyAcceptVideoRequests(true);

        // Set before doLogin and before the listener is built, so instance() works for any code
        // they reach.
        instance = this; // instance is ready.
        doLogin();
        mListener = new CoreListenerStub() {
            @Override
            public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
                // Drops events that arrive after onDestroy has cleared instance.
                if (instance == null) {
                    Log.i(
                            "Service not ready, discarding call state change to ",
                            state.toString()
                    );
                    return;
                }
                if (state == Call.State.IncomingReceived) {
                    // An incoming SIP call is ignored while LinphoneManager reports a GSM call in
                    // progress.
                    if (!LinphoneManager.getInstance().getCallGsmON()) {
                        onIncomingReceived(call);
                    }
                } else if (state == Call.State.End) {
                    // End, Released, Error and Connected all remove the incoming-call
                    // notification, because once a call is answered or over it is stale.
                    cancelNotification();
                } else if (state == Call.State.Released) {
                    cancelNotification();
                } else if (state == Call.State.Error) {
                    cancelNotification();
                } else if (state == Call.State.Connected) {
                    cancelNotification();
                }

                if (state == Call.State.End || state == Call.State.Released || state == Call.State.Error) {
                    if (LinphoneManager.isInstanciated() == true && LinphoneManager.getLc() != null) {
                        LinphoneManager.getLc().getCallsNb();
                    }
                    // Terminal states also drop foreground status and remove its notification.
                    stopForeground(true);

                }

                if (state == Call.State.End) {
                    if (call.getCallLog().getStatus() == Call.Status.Missed) {

                    }
                }

                if (state == Call.State.StreamsRunning) {
                    Log.e("CallIncommingActivity - onCreate -  State.StreamsRunning - speaker = " + LinphoneManager.getInstance().isSpeakerEnabled());
                    // Applies the current speaker setting again once media is flowing, so audio
                    // routing matches the stored flag.
                    LinphoneManager.getInstance().
                            enableSpeaker(LinphoneManager.getInstance().isSpeakerEnabled());

                    CallNotifications.cancel(LinphoneService.this, 1);
                }
            }

            @Override
            public void onRegistrationStateChanged(final Core lc, final ProxyConfig cfg, final RegistrationState cstate, final String message) {

            }

            @Override
            public void onGlobalStateChanged(Core core, GlobalState globalState, String s) {

            }
        };
        // The listener is registered last, after login, and onDestroy removes it.
        LinphoneManager.getLc().addListener(mListener);
    }

    @Override
    public synchronized void onDestroy() {
        // Subscriptions are disposed and the listener is removed before the manager is destroyed.
        // The core is fetched only if the manager still exists.
        compositeDisposable.dispose();
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null) {
            core.removeListener(mListener);
        }
        instance = null;
        LinphoneManager.destroy();
        super.onDestroy();
    }

    /**
     * CallNotifications.incomingCall emits a boolean, handled on the main thread because both
     * paths start UI. If it is true and the API level is above 28, the caller is looked up and a
     * notification posted. Otherwise the incoming activity opens directly.
     */
    public void onIncomingReceived(final Call call) {
        compositeDisposable.add(CallNotifications.incomingCall(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isKill -> {
                    if (isKill && Build.VERSION.SDK_INT > 28) {
                        handleCallOnAndroid9orLate(call);
                    } else {
                        handleCallOnAndroidUnder9();
                    }
                }));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped entirely, and the result falls back to Service's default.
        if (intent != null) {
            int type = intent.getIntExtra(EXTRA_TYPE, 0);
            switch (type) {
                case LOGIN:
                    LinphoneManager.logout();
                    UserPrefs userPrefs = UserPrefs.Companion.get();
                    String userName = userPrefs.getUserId();
                    AppLogger.INSTANCE.log(String.format("userName=[%s]", userName));
                    LinphoneManager.logIn();
                    LinphoneUtils.setupCodecs(LinphoneManager.getLc());
                    LinphoneManager.getLc().setIncTimeout(60);
                    break;
                case LOGOUT:
                    LinphoneManager.logout();
                    break;
                case CANCEL_CALL:
                    // Starts foreground first, because from API 26 the cancel action reaches this
                    // service through a foreground-service PendingIntent. It then ends the calls,
                    // clears the notifications and drops foreground status.
                    startForceGround();
                    cancelCall();
                    cancelNotification();
                    stopForeground(true);
                    break;
                case LOGIN_FORCE_GROUND:
                    // Same re-login as LOGIN, but preceded by startForceGround because
                    // startLoginForceGround may have used startForegroundService.
                    startForceGround();
                    LinphoneManager.logout();
                    LinphoneManager.logIn();
                    LinphoneUtils.setupCodecs(LinphoneManager.getLc());
                    LinphoneManager.getLc().setIncTimeout(60);
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the app's task away ends the call through LinphoneManager.
        LinphoneManager.getInstance().terminateCall2();
    }

    /**
     * Overload with no call argument: opens CallIncomingActivity in a new task without the
     * exclude-from-recents flag.
     */
    public void onIncomingReceived() {
        Intent intent = new Intent(this, CallIncomingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Errors from the basic-info lookup are ignored, so no notification appears for that call.
     */
    public static Unit onBasicUserInfoError(String loaderId, BaseError error) {
        return null;
    }

    /**
     * Entry point for the API result; passes it to handleBasicUserInfo, which decides whether to
     * notify.
     */
    public Unit onBasicUserInfoResult(String loaderId, ApiResponse<GetBasicInfoResponse> apiResponse) {
        handleBasicUserInfo(loaderId, apiResponse);
        return null;

    }
}
