/*
 * Base screen for calls that shows over the lock screen, wakes and keeps the display on, holds a
 * binding to ChatService and listens for network changes. If LinphoneService is not ready,
 * onCreate closes the screen and hands its launch intent to that service. Otherwise it registers a
 * local receiver, so other components can ask it to bind or unbind ChatService by action name.
 * onStart binds and onStop unbinds, unless setUnbindChatOnStop(false) was called. mBound records
 * the binding across all these paths, and onDestroy releases whatever is still held.
 */
package com.project.ui.screens.call.org.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.project.fragment.AppChatServiceHost;
import com.project.prefers.UserPrefs;
import com.project.services.ChatService;
import com.project.ui.screens.call.org.linphone.LinphoneService;
import com.project.ui.screens.call.org.receivers.NetworkListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LinphoneGenericActivity extends AppCompatActivity implements AppChatServiceHost, ServiceConnection, NetworkListener.OnNetworkListener {

    /**
     * Stays null when onCreate returns early, which onDestroy checks before unregistering.
     */
    private LocalBroadcastManager broadcastServiceAction;

    /**
     * Action strings the local receiver answers; senders broadcast them through
     * LocalBroadcastManager to request a bind or unbind of ChatService.
     */
    public static String ACTION_BIND_SERVICE = "bind_service";
    public static String ACTION_UNBIND_SERVICE = "unbind_service";

    private NetworkListener mNetworkListener;

    private ChatService mChatService;
    /**
     * Set true only in onServiceConnected and cleared on each unbind or disconnect; it guards
     * every bindService and unbindService call here.
     */
    public boolean mBound = false;
    /**
     * Defaults to true; when false, onStop keeps ChatService bound while the activity is stopped.
     */
    private boolean mUnBindOnStop = true;

    public boolean getUnbindOnStop() {
        return mUnBindOnStop;
    }

    private BroadcastReceiver serviceActionReceiver;

    @Override
    public ChatService getChatService() {
        return mChatService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setShowWhenLocked and setTurnScreenOn exist from API 27, while the window flags below
        // cover the same behaviour on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }

        getWindow()
                .addFlags(
                        WindowManager.LayoutParams
                                .FLAG_DISMISS_KEYGUARD |
                                WindowManager.LayoutParams
                                        .FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams
                                        .FLAG_TURN_SCREEN_ON |
                                WindowManager.LayoutParams
                                        .FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams
                                        .FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Service not running yet: relaunch through it and close this screen.
        if (!LinphoneService.isReady()) {
            finish();
            // The activity's own launch intent is retargeted to LinphoneService, so its extras
            // reach the service.
            startService(getIntent().setClass(this, LinphoneService.class));
            return;
        }

        broadcastServiceAction = LocalBroadcastManager.getInstance(getApplicationContext());
        // One filter carries both actions, and onReceive tells them apart by comparing the action
        // string.
        IntentFilter bindServiceIntent = new IntentFilter(ACTION_BIND_SERVICE);
        bindServiceIntent.addAction(ACTION_UNBIND_SERVICE);
        serviceActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ACTION_BIND_SERVICE)) {
                    // bindService does not set mBound itself; it becomes true later, when
                    // onServiceConnected runs.
                    if (!mBound) {
                        Intent intentChat = new Intent(LinphoneGenericActivity.this, ChatService.class);
                        bindService(intentChat, LinphoneGenericActivity.this, Context.BIND_AUTO_CREATE);
                    }
                } else if (action.equals(ACTION_UNBIND_SERVICE)) {
                    if (mBound) {
                        unbindService(LinphoneGenericActivity.this);
                        mBound = false;
                    }
                }
            }
        };
        broadcastServiceAction.registerReceiver(serviceActionReceiver, bindServiceIntent);
        // The activity serves as both context and callback, and both network callbacks are empty
        // here.
        mNetworkListener = new NetworkListener(this, this);
        mNetworkListener.register();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These null checks cover the early-return path in onCreate, where neither object was
        // created.
        if (broadcastServiceAction != null) {
            broadcastServiceAction.unregisterReceiver(serviceActionReceiver);
        }
        if (mNetworkListener != null) {
            mNetworkListener.unRegister();
        }
        if (mBound) {
            unbindService(this);
            mBound = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A tutorial status of 0 becomes 1 the first time this screen pauses; any other value is
        // left as is.
        if (UserPrefs.Companion.get().getTutorialStatusCall() == 0) {
            UserPrefs.Companion.get().saveTutorialStatusCall(1);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires ChatService to return its LocalBinder, which is possible because the
        // bind is local to the process.
        ChatService.LocalBinder binder = (ChatService.LocalBinder) service;
        mChatService = binder.getChatService();
        mBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears the reference so getChatService returns null until a later bind connects again.
        mChatService = null;
        mBound = false;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onNetworkDisconnected() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds each time the activity starts again, unless a binding kept by onStop or the
        // receiver is still held.
        if (!mBound) {
            Intent intentChat = new Intent(this, ChatService.class);
            bindService(intentChat, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinding here depends on mUnBindOnStop, so a caller can keep the chat service for the
        // whole activity lifetime.
        if (mBound && mUnBindOnStop) {
            unbindService(this);
            mBound = false;
        }
    }

    public void setUnbindChatOnStop(boolean unbindOnStop) {
        mUnBindOnStop = unbindOnStop;
    }
}
