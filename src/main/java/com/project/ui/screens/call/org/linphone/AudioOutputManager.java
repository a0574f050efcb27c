/*
 * Tracks and switches a call's audio route among earpiece, speaker, wired headphones and Bluetooth
 * SCO. Route changes come from audio focus callbacks, headset-plug and Bluetooth broadcasts, and
 * explicit requests from callers. startManage registers the receivers, turns SCO on and asks for
 * the headset profile proxy; stopManage closes the proxy, unregisters the receivers and turns SCO
 * off. The active route lives in audioOutputType, while AudioState keeps a second route that the
 * handlers fall back to when a headset or Bluetooth link goes away. Each handled event is finally
 * reported to an optional OnEventListener.
 */
package com.project.ui.screens.call.org.linphone;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothProfile.ServiceListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import java.util.List;

public class AudioOutputManager {
    public static final String LOG_TAG = "AudioOutputManager";
    /**
     * Milliseconds, as passed to Handler.postDelayed in forceInitBluetooth.
     */
    private static final int DEFAULT_BLUETOOTH_SCO_START_DELAY = 2000;

    /**
     * Holds the fallback route. setOutputMode writes the requested mode here, and the headset-plug
     * handler saves the route it replaces; unplug, SCO disconnect and focus gain read it back.
     */
    private final AudioState audioState;
    private final BluetoothAdapter bluetoothAdapter;
    private final AudioManager audioManager;
    private final Context context;
    /**
     * Headset profile proxy from the last accepted onServiceConnected; null until then and again
     * after disableBluetoothEvents.
     */
    private BluetoothProfile bluetoothProfile;
    private OnEventListener eventListener;
    /**
     * The route this class believes is active; it is only a record and is never read back from
     * AudioManager.
     */
    private OutputType audioOutputType;

    /**
     * These flags make register and unregister idempotent, since Context.unregisterReceiver throws
     * for a receiver that is not registered. The Bluetooth flag also gates the profile callback
     * and the delayed SCO start.
     */
    private boolean isHeadsetReceiverRegistered;
    private boolean isBluetoothHeadSetReceiverRegistered;

    /**
     * Extra of ACTION_HEADSET_PLUG whose value 1 means plugged in.
     */
    private static final String HEADSET_PLUG_STATE_KEY = "state";

    /**
     * Written by the SCO broadcast handler and by forceInvokeConnectBluetooth; the unplug handler
     * needs CONNECTED before it returns to Bluetooth.
     */
    private BluetoothState bluetoothState = BluetoothState.DISCONNECTED;

    /**
     * Serializes forceInvokeConnectBluetooth and pickSpeakerphoneState; the broadcast handlers do
     * not take it.
     */
    private final Object bluetoothLock = new Object();

    /**
     * On gain it restores the route saved in audioState and restarts SCO with a fresh sticky check
     * and profile request; every other value only logs.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            Log.d(LOG_TAG, "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange(" + focusChange + ")");

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d(LOG_TAG, "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange(" + focusChange + "): ");
                    int pFocus = audioState.getFocusChange();

                    if (pFocus != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK && pFocus != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && pFocus != AudioManager.AUDIOFOCUS_LOSS) {
                        Log.d(LOG_TAG, "focusChange = " + focusChange);

                    }
                    // Example: if the speaker was active at a transient loss, SPEAKER_PHONE was
                    // saved then, and this gain sets it back before Bluetooth is retried.
                    setOutputType(audioState.getOutputType2());
                    connectBluetooth();
                    forceInvokeConnectBluetooth();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.d(LOG_TAG, "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange(" + focusChange + "): AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.d(LOG_TAG, "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange(" + focusChange + "): AudioManager.AUDIOFOCUS_LOSS");
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.d(LOG_TAG, "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange(" + focusChange + "): AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_NONE:
                    Log.d(LOG_TAG, "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange(" + focusChange + "): AudioManager.AUDIOFOCUS_NONE");
                    break;

                default:
                    Log.d(LOG_TAG, "AudioManager.OnAudioFocusChangeListener.onAudioFocusChange(" + focusChange + "): default");
                    break;
            }

            // Runs for every focus value, so a loss stores the route active at that moment and a
            // gain re-saves the route it just restored.
            audioState.setOutputType2(getOutputType());
            audioState.setFocusChange(focusChange);

            // The listener is told last, after route and state are updated.
            if (eventListener != null) {
                eventListener.onAudioFocusChange(focusChange);
            }
        }
    };

    /**
     * Handles wired headphone plug and unplug, registered through registerHeadsetReceiver.
     */
    private final BroadcastReceiver headsetBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for ACTION_HEADSET_PLUG replays the last sticky broadcast at once;
            // skipping it keeps registration itself from switching the route.
            if (!isInitialStickyBroadcast()) {
                Log.d(LOG_TAG, "headsetBroadcastReceiver.onReceive()");

                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    // A missing extra reads as 0 and is treated as unplugged.
                    boolean isHeadsetPlugged = intent.getIntExtra(HEADSET_PLUG_STATE_KEY, 0) == 1;
                    if (isHeadsetPlugged) {
                        Log.d(LOG_TAG, "headsetBroadcastReceiver.onReceive():  Headphones connected");
                        // Saves the route being replaced so unplugging can return to it. Example:
                        // on the earpiece, plugging in saves EAR_PIECE and sets HEAD_PHONES.
                        audioState.setOutputType2(getOutputType());
                        setOutputType(OutputType.HEAD_PHONES);
                        audioManager.setSpeakerphoneOn(false);
                        audioManager.setBluetoothScoOn(false);
                    } else {
                        Log.d(LOG_TAG, "headsetBroadcastReceiver.onReceive():  Headphones disconnected");

                        // Acts only if headphones were the tracked route. Bluetooth is chosen only
                        // when it was the saved route and SCO is still connected; a saved
                        // HEAD_PHONES, or BLUETOOTH without SCO, leaves the route as is.
                        if (getOutputType() == OutputType.HEAD_PHONES) {
                            if (audioState.getOutputType2() == OutputType.BLUETOOTH &&
                                    BluetoothState.CONNECTED == bluetoothState) {
                                connectBluetooth();
                                setOutputType(OutputType.BLUETOOTH);
                            } else if (audioState.getOutputType2() == OutputType.SPEAKER_PHONE) {
                                setOutputType(OutputType.SPEAKER_PHONE);
                                audioManager.setSpeakerphoneOn(true);
                            } else if (audioState.getOutputType2() == OutputType.EAR_PIECE) {
                                setOutputType(OutputType.EAR_PIECE);
                                audioManager.setSpeakerphoneOn(false);
                            }
                        }
                    }
                    // Reported for both plug and unplug, even when the route did not change.
                    if (eventListener != null) {
                        eventListener.onHeadphoneConnectionStateChange(isHeadsetPlugged);
                    }
                }
            }
        }
    };

    public enum BluetoothState {
        CONNECTED,
        DISCONNECTED
    }

    public enum OutputType {
        SPEAKER_PHONE,
        EAR_PIECE,
        HEAD_PHONES,
        BLUETOOTH
    }

    /**
     * The two choices a caller can request; OutputType adds the routes that an attached device
     * forces.
     */
    public enum OutputMode {
        SPEAKER_PHONE,
        HANDSET
    }

    /**
     * Mutable holder handed out by getAudioState; its fields are public, so outside writes can
     * bypass the setters.
     */
    public static class AudioState {
        public int previousFocus = 0;
        public int focusChange = 0;
        public OutputType outputType;

        public AudioState(OutputType outputType) {
            this.outputType = outputType;
        }
        public int getFocusChange() {
            return this.focusChange;
        }

        public void setFocusChange(int focusChange) {
            this.focusChange = focusChange;
        }

        public OutputType getOutputType2() {
            return this.outputType;
        }

        public void setOutputType2(OutputType outputType) {
            this.outputType = outputType;
        }


    }

    /**
     * Only logs headset audio state changes; it changes no route or field.
     */
    private final BroadcastReceiver bluetoothHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                        Log.d(LOG_TAG, "bluetoothHeadsetReceiver.onReceive(): STATE_AUDIO_CONNECTED");
                        break;
                    case BluetoothHeadset.STATE_AUDIO_CONNECTING:
                        Log.d(LOG_TAG, "bluetoothHeadsetReceiver.onReceive(): STATE_AUDIO_CONNECTING");
                        break;
                    case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                        Log.d(LOG_TAG, "bluetoothHeadsetReceiver.onReceive(): STATE_AUDIO_DISCONNECTED");
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Handles two actions from one registration: SCO audio state, whose sticky replay is
     * processed, and headset connection state, whose replay on registration is ignored.
     */
    private final BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                // SCO CONNECTED marks Bluetooth as the route; DISCONNECTED first falls back
                // through restoreAudioAfterBluetoothDisconnect, then marks the link down.
                int scoAudioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                switch (scoAudioState) {
                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        Log.d(LOG_TAG, "bluetoothBroadcastReceiver.onReceive(): AudioManager.SCO_AUDIO_STATE_CONNECTED");
                        bluetoothState = BluetoothState.CONNECTED;
                        setOutputType(OutputType.BLUETOOTH);
                        break;
                    case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                        Log.d(LOG_TAG, "bluetoothBroadcastReceiver.onReceive(): AudioManager.SCO_AUDIO_STATE_CONNECTING");
                        break;
                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                        Log.d(LOG_TAG, "bluetoothBroadcastReceiver.onReceive(): AudioManager.SCO_AUDIO_STATE_DISCONNECTED");
                        restoreAudioAfterBluetoothDisconnect();
                        bluetoothState = BluetoothState.DISCONNECTED;
                        break;
                    case AudioManager.SCO_AUDIO_STATE_ERROR:
                        Log.d(LOG_TAG, "bluetoothBroadcastReceiver.onReceive(): AudioManager.SCO_AUDIO_STATE_ERROR");
                        break;
                    default:
                        break;
                }

                // The listener gets every SCO state, including -1 when the extra is absent.
                if (eventListener != null) {
                    eventListener.onBluetoothScoAudioStateUpdated(scoAudioState);
                }
            }

            // A headset that connects gets SCO after the delay in forceInitBluetooth; a disconnect
            // turns SCO off at once.
            if (!isInitialStickyBroadcast()
                    && action != null
                    && action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {

                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothHeadset.STATE_CONNECTED:
                        Log.d(LOG_TAG, "bluetoothBroadcastReceiver.onReceive(): BluetoothHeadset.STATE_CONNECTED");
                        forceInitBluetooth();
                        break;

                    case BluetoothHeadset.STATE_DISCONNECTED:
                        Log.d(LOG_TAG, "bluetoothBroadcastReceiver.onReceive(): BluetoothHeadset.STATE_DISCONNECTED");
                        disconnectBluetooth();
                        break;

                    case BluetoothHeadset.STATE_CONNECTING:
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTING:
                        Log.d(LOG_TAG, "bluetoothBroadcastReceiver.onReceive(): BluetoothHeadset.STATE_DISCONNECTING");
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Receives the headset proxy requested by forceInvokeConnectBluetooth.
     */
    private final ServiceListener bluetoothProfileServiceListener = new ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.d(LOG_TAG, "BluetoothProfile.ServiceListener.onServiceConnected()");
            if (BluetoothProfile.HEADSET == profile) {
                // If stopManage ran before the proxy arrived, the proxy is closed right away
                // instead of being kept.
                if (!isBluetoothHeadSetReceiverRegistered) {
                    bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
                    return;
                }
                // A repeated request may deliver a different proxy; the old one is closed so that
                // only one stays held.
                if (bluetoothProfile != null && bluetoothProfile != proxy) {
                    bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothProfile);
                }
                bluetoothProfile = proxy;
                connectBluetoothSco(bluetoothProfile);
            }
        }

        private void connectBluetoothSco(BluetoothProfile proxy) {
            List<BluetoothDevice> devices = proxy.getConnectedDevices();

            Log.d(LOG_TAG, "Service Proxy Connected");
            if (!devices.isEmpty()) {
                // Only the first connected device is checked; if it reports connected, SCO starts
                // after the delay.
                BluetoothDevice device = devices.get(0);
                if (BluetoothProfile.STATE_CONNECTED == proxy.getConnectionState(device)) {
                    forceInitBluetooth();
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            Log.d(LOG_TAG, "BluetoothProfile.ServiceListener.onServiceDisconnected()");
        }
    };

    /**
     * Starts with the earpiece as both the active and the saved route.
     */
    public AudioOutputManager(Context context) {
        this(context, OutputType.EAR_PIECE);
    }

    public AudioOutputManager(Context context, OutputType audioOutputType) {
        this.context = context;
        this.audioOutputType = audioOutputType;
        this.audioState = new AudioState(audioOutputType);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Can be null on hardware without Bluetooth; the proxy calls check for that.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Exceptions from the SCO call are logged and dropped, so callers go on with their route
     * bookkeeping.
     */
    private void startBluetoothSco() {
        try {
            audioManager.startBluetoothSco();
        } catch (Exception e) {
            Log.d(LOG_TAG, "" + e.getMessage());
        }
    }

    private void stopBluetoothSco() {
        try {
            audioManager.stopBluetoothSco();
        } catch (Exception e) {
            Log.d(LOG_TAG, "" + e.getMessage());
        }
    }


    /**
     * Sets the SCO routing flag, then asks to start the SCO link; neither step checks that a
     * headset is present.
     */
    private void connectBluetooth() {
        Log.d(LOG_TAG, "connectBluetooth() called");
        audioManager.setBluetoothScoOn(true);
        startBluetoothSco();
    }

    private void disconnectBluetooth() {
        Log.d(LOG_TAG, "disconnectBluetooth() called");
        audioManager.setBluetoothScoOn(false);
        stopBluetoothSco();
    }


    private void forceInitBluetooth() {
        // The Handler binds to the calling thread's Looper and throws on a thread without one. Its
        // callers run as broadcast and profile callbacks. The delay is 2000 ms, so SCO starts 2 s
        // after the headset reports connected. The pending call does nothing if stopManage has run.
        new Handler().postDelayed(() -> {
            if (isBluetoothHeadSetReceiverRegistered) {
                connectBluetooth();
            }
        }, DEFAULT_BLUETOOTH_SCO_START_DELAY);
    }

    /**
     * Re-reads SCO state so bluetoothState is right even if SCO changed while no receiver was
     * registered. It then requests the headset proxy, whose callback may start SCO.
     */
    private void forceInvokeConnectBluetooth() {
        Log.d(LOG_TAG, "forceConnectBluetooth() called");

        synchronized (bluetoothLock) {
            // Taken from the last sticky SCO state broadcast; later SCO broadcasts update it. Broadcast
            // handlers write bluetoothState without taking bluetoothLock.
            Intent scoIntent = context.registerReceiver(null, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
            // registerReceiver with a null receiver only returns the sticky intent and registers
            // nothing; a missing intent or any other state yields DISCONNECTED.
            bluetoothState = scoIntent != null
                    && scoIntent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1) == AudioManager.SCO_AUDIO_STATE_CONNECTED
                    ? BluetoothState.CONNECTED : BluetoothState.DISCONNECTED;

            if (bluetoothAdapter != null) {
                bluetoothAdapter.getProfileProxy(context, bluetoothProfileServiceListener, BluetoothProfile.HEADSET);
            }
        }
    }

    /**
     * The flag is set only after both receivers are registered.
     */
    private void registerBtReceiver() {
        Log.d(LOG_TAG, "registerBtReceiver() called .. isBluetoothHeadSetReceiverRegistered = "
                + isBluetoothHeadSetReceiverRegistered);

        if (isBluetoothHeadSetReceiverRegistered) {
            return;
        }

        // bluetoothBroadcastReceiver gets connection and SCO updates; bluetoothHeadsetReceiver
        // gets headset audio updates.
        IntentFilter intentFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        context.registerReceiver(bluetoothBroadcastReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        context.registerReceiver(bluetoothHeadsetReceiver, intentFilter2);

        isBluetoothHeadSetReceiverRegistered = true;
    }

    private void unregisterBtReceiver() {
        Log.d(LOG_TAG, "unregisterBtReceiver() called .. bluetoothHeadSetReceiverRegistered = " +
                isBluetoothHeadSetReceiverRegistered);

        if (!isBluetoothHeadSetReceiverRegistered) {
            return;
        }

        context.unregisterReceiver(bluetoothBroadcastReceiver);
        context.unregisterReceiver(bluetoothHeadsetReceiver);
        isBluetoothHeadSetReceiverRegistered = false;
    }


    private void registerHeadsetReceiver() {
        Log.d(LOG_TAG, "registerHeadsetReceiver() called ... isHeadsetReceiverRegistered = " + isHeadsetReceiverRegistered);

        if (isHeadsetReceiverRegistered) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetBroadcastReceiver, intentFilter);
        isHeadsetReceiverRegistered = true;
    }

    private void unregisterHeadsetReceiver() {
        Log.d(LOG_TAG, "unregisterHeadsetReceiver() called .. isHeadsetReceiverRegistered = "
                + isHeadsetReceiverRegistered);

        if (!isHeadsetReceiverRegistered) {
            return;
        }

        context.unregisterReceiver(headsetBroadcastReceiver);
        isHeadsetReceiverRegistered = false;
    }

    /**
     * The proxy field is cleared after closing.
     */
    private void disableBluetoothEvents() {
        // No proxy exists if none was delivered or if the adapter is missing.
        if (bluetoothProfile != null && bluetoothAdapter != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothProfile);
            bluetoothProfile = null;
        }

        // The receivers are removed before SCO is stopped, so bluetoothBroadcastReceiver does not
        // handle the disconnect that follows and does not run the route fallback.
        unregisterBtReceiver();
        disconnectBluetooth();
    }

    /**
     * Synchronized on this instance, unlike the methods that use bluetoothLock.
     */
    private synchronized void startHeadsetObserver() {
        registerBtReceiver();
        registerHeadsetReceiver();
    }

    /**
     * After stopManage the Bluetooth unregister here is a no-op, since disableBluetoothEvents
     * already cleared its flag.
     */
    private synchronized void stopHeadsetObserver() {
        unregisterHeadsetReceiver();
        unregisterBtReceiver();
    }


    /**
     * Wired headphones win over the saved route; with no headset, a saved HEAD_PHONES or BLUETOOTH
     * route leaves the tracked route unchanged.
     */
    private void restoreAudioAfterBluetoothDisconnect() {
        if (Util.isWiredHeadsetOutput(context)) {
            setOutputType(OutputType.HEAD_PHONES);
            audioManager.setSpeakerphoneOn(false);
        } else if (audioState.getOutputType2() == OutputType.SPEAKER_PHONE) {
            setOutputType(OutputType.SPEAKER_PHONE);
            audioManager.setSpeakerphoneOn(true);
        } else if (audioState.getOutputType2() == OutputType.EAR_PIECE) {
            setOutputType(OutputType.EAR_PIECE);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void removeEventListener() {
        eventListener = null;
    }

    /**
     * Focus changes go to audioFocusChangeListener, which drives the route restores; the
     * AudioManager result code is returned unchanged.
     */
    public int requestAudioFocus(int streamType, int action) {
        return audioManager.requestAudioFocus(audioFocusChangeListener,
                streamType, action);
    }

    /**
     * Passes the same listener instance given to requestAudioFocus, which is how AudioManager
     * matches this to the earlier request.
     */
    public int abandonAudioFocus() {
        return audioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    /**
     * The receivers are registered first, because the profile callback and the delayed SCO start
     * both check the Bluetooth registration flag and otherwise drop their work.
     */
    public void startManage() {
        startHeadsetObserver();
        connectBluetooth();
        forceInvokeConnectBluetooth();
    }

    /**
     * Closes the proxy, removes the receivers and stops SCO; the event listener stays set until
     * removeEventListener.
     */
    public void stopManage() {
        disableBluetoothEvents();
        stopHeadsetObserver();
    }

    public BluetoothState getBluetoothState() {
        return bluetoothState;
    }

    public AudioState getAudioState() {
        return audioState;
    }

    public OutputType getOutputType() {
        return audioOutputType;
    }

    public void setOutputType(OutputType audioOutputType) {
        this.audioOutputType = audioOutputType;
    }

    /**
     * Same as setOutputMode except for wired headphones in SPEAKER_PHONE mode, where the
     * speakerphone follows enabled instead of staying off. enabled is unboxed, so null throws.
     */
    public void forceEnableSpeakerWhenWiredHeadset(OutputMode outputMode, Boolean enabled) {
        if (OutputMode.SPEAKER_PHONE == outputMode) {
            if (Util.isBluetoothOutput(context)) {
                audioManager.setSpeakerphoneOn(false);
                connectBluetooth();
                getAudioState().setOutputType2(OutputType.SPEAKER_PHONE);
                setOutputType(OutputType.BLUETOOTH);
            } else if (Util.isWiredHeadsetOutput(context)) {
                audioManager.setSpeakerphoneOn(enabled);
                getAudioState().setOutputType2(OutputType.SPEAKER_PHONE);
                setOutputType(OutputType.HEAD_PHONES);
            } else {
                getAudioState().setOutputType2(OutputType.SPEAKER_PHONE);
                setOutputType(OutputType.SPEAKER_PHONE);
                audioManager.setSpeakerphoneOn(true);
                disconnectBluetooth();
            }
        } else {
            if (Util.isBluetoothOutput(context)) {
                audioManager.setSpeakerphoneOn(false);
                connectBluetooth();
                getAudioState().setOutputType2(OutputType.EAR_PIECE);
                setOutputType(OutputType.BLUETOOTH);
            } else if (Util.isWiredHeadsetOutput(context)) {
                audioManager.setSpeakerphoneOn(false);
                getAudioState().setOutputType2(OutputType.EAR_PIECE);
                setOutputType(OutputType.HEAD_PHONES);
            } else {
                getAudioState().setOutputType2(OutputType.EAR_PIECE);
                setOutputType(OutputType.EAR_PIECE);
                audioManager.setSpeakerphoneOn(false);
                disconnectBluetooth();
            }
        }
    }

    /**
     * Bluetooth output wins, then wired headphones, then the built-in route. audioState records
     * the requested mode while the tracked route names the device in use. Example: SPEAKER_PHONE
     * with headphones plugged in gives HEAD_PHONES now and SPEAKER_PHONE after unplugging.
     */
    public void setOutputMode(OutputMode outputMode) {
        if (OutputMode.SPEAKER_PHONE == outputMode) {
            if (Util.isBluetoothOutput(context)) {
                audioManager.setSpeakerphoneOn(false);
                connectBluetooth();
                getAudioState().setOutputType2(OutputType.SPEAKER_PHONE);
                setOutputType(OutputType.BLUETOOTH);
            } else if (Util.isWiredHeadsetOutput(context)) {
                audioManager.setSpeakerphoneOn(false);
                getAudioState().setOutputType2(OutputType.SPEAKER_PHONE);
                setOutputType(OutputType.HEAD_PHONES);
            } else {
                getAudioState().setOutputType2(OutputType.SPEAKER_PHONE);
                setOutputType(OutputType.SPEAKER_PHONE);
                audioManager.setSpeakerphoneOn(true);
                disconnectBluetooth();
            }
        } else {
            if (Util.isBluetoothOutput(context)) {
                audioManager.setSpeakerphoneOn(false);
                connectBluetooth();
                getAudioState().setOutputType2(OutputType.EAR_PIECE);
                setOutputType(OutputType.BLUETOOTH);
            } else if (Util.isWiredHeadsetOutput(context)) {
                audioManager.setSpeakerphoneOn(false);
                getAudioState().setOutputType2(OutputType.EAR_PIECE);
                setOutputType(OutputType.HEAD_PHONES);
            } else {
                getAudioState().setOutputType2(OutputType.EAR_PIECE);
                setOutputType(OutputType.EAR_PIECE);
                audioManager.setSpeakerphoneOn(false);
                disconnectBluetooth();
            }
        }
    }

    /**
     * Reapplies the speaker switch from the tracked route without changing that route. When Util
     * reports Bluetooth output, it only restarts SCO.
     */
    public void pickSpeakerphoneState() {
        synchronized (bluetoothLock) {
            if (!Util.isBluetoothOutput(context)) {
                // This checks AudioManager.isWiredHeadsetOn, not Util. A tracked HEAD_PHONES or
                // BLUETOOTH route with no wired headset leaves the speaker as it was.
                if (audioManager.isWiredHeadsetOn()) {
                    Log.d(LOG_TAG, "Turn off Speaker phone");
                    audioManager.setSpeakerphoneOn(false);
                } else if (getOutputType() == OutputType.SPEAKER_PHONE) {
                    Log.d(LOG_TAG, "Turn on Speaker phone");
                    audioManager.setSpeakerphoneOn(true);
                } else if (getOutputType() == OutputType.EAR_PIECE) {
                    Log.d(LOG_TAG, "Turn off Speaker phone");
                    audioManager.setSpeakerphoneOn(false);
                }
            } else {
                connectBluetooth();
            }
        }
    }

    /**
     * Called from the focus listener and the receivers after their state updates; setting a
     * listener is optional.
     */
    public interface OnEventListener {
        void onHeadphoneConnectionStateChange(boolean isConnected);

        void onBluetoothScoAudioStateUpdated(int state);

        void onAudioFocusChange(int focusChange);
    }
}
