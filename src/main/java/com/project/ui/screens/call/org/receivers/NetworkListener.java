package com.project.ui.screens.call.org.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells a call screen when the device gets or loses its network connection, so a call can be
 * ended when the network goes away. Only changes are reported; the first report after register
 * gives the current state.
 */
public class NetworkListener extends BroadcastReceiver {

    public interface OnNetworkListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }

    private final Context mContext;
    private final OnNetworkListener mListener;
    private Boolean mConnected;
    private boolean mRegistered;

    public NetworkListener(Context context, OnNetworkListener listener) {
        mContext = context;
        mListener = listener;
    }

    @SuppressWarnings("deprecation")
    public void register() {
        if (mRegistered) {
            return;
        }
        mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mRegistered = true;
    }

    public void unRegister() {
        if (!mRegistered) {
            return;
        }
        mContext.unregisterReceiver(this);
        mRegistered = false;
        mConnected = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        if (mConnected != null && mConnected == connected) {
            return;
        }
        mConnected = connected;
        if (connected) {
            mListener.onNetworkConnected();
        } else {
            mListener.onNetworkDisconnected();
        }
    }
}
