/*
 * Runs the video screen of a Linphone call: a remote SurfaceView and a draggable local preview are
 * handed to the core through AndroidVideoWindowImpl, with overlay buttons for mute, video,
 * hang-up, camera switch, points and a profile menu. onCreateView inflates a layout chosen by
 * OpenGL support, wires listeners, registers a chat-command receiver and registers with
 * CallActivity. onResume attaches the rendering window and builds the zoom detector, and onPause,
 * onDestroyView and onDestroy undo these steps. Tapping the small view swaps which surface fills
 * the screen, tracked by hasChangeVideo. Taps on the overlay cycle control visibility, and double
 * tap and scroll zoom and pan the remote stream.
 */
package com.project.ui.screens.call.org.call;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.base.utils.ImageUtil;
import com.project.AnimationUtils;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.chat.message.Message;
import com.project.prefers.UserPrefs;
import com.project.ui.models.CallUserInfo;
import com.project.ui.screens.call.org.linphone.LinphoneManager;
import com.project.ui.screens.call.org.linphone.LinphoneUtils;
import com.project.ui.screens.call.passiveviews.PopupMenuInVideoCallDialogFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.VideoDefinition;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;

import unnamed.KeyboardHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Acts as its own click, chronometer-tick and CallActivity call listener, and as the gesture
 * listener for zoom and pan; CallActivity learns of it through register in bindEvent.
 */
public class CallVideoFragment extends Fragment implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnClickListener, CallActivity.OnCallListener, Chronometer.OnChronometerTickListener {

    /**
     * Remote stream surface. After a swap it is the small corner view, and AndroidVideoWindowImpl
     * may replace this reference with the surface it reports ready.
     */
    private SurfaceView mVideoView;
    private SurfaceView mCaptureView;
    /**
     * Zoom and pan detector, built in onResume and dropped in onDestroy, so every touch handler
     * checks it for null.
     */
    private GestureDetector mGestureDetector;
    /**
     * Current remote zoom: 1 means unzoomed, and scrolling only pans while it is above 1.
     */
    private float mZoomFactor = 1f;
    /**
     * Zoom centre as fractions of the frame, kept within 0 to 1 by onScroll and reset to 0.5 by
     * resetZoom.
     */
    private float mZoomCenterX;
    private float mZoomCenterY;
    private CallActivity inCallActivity;
    private View mControlBottom, mControlTop;
    private PreviewDragListener onTouchCaptureView;
    private View btnVoice, btnVideo, btnEnd, btnSwitchCamera, vTouch, btnPoint, mBgAvatar, btnMenu;
    private Chronometer timer;
    /**
     * Last stored remote definition and last applied preview definition; each is used to skip a
     * relayout when a new definition has the same pixel area.
     */
    private VideoDefinition receiveVideoSize = null, sentVideoSize;
    /**
     * Base preview and remote box sizes in pixels, read from dimensions in onCreate. previewHeight
     * and remoteHeight are later recomputed from aspect ratios, and previewMargin is the gap kept
     * from the screen edges.
     */
    private int previewWidth = 0, previewHeight = 0, remoteWidth = 0, remoteHeight = 0, previewMargin = 0;
    private AndroidVideoWindowImpl androidVideoWindowImpl;
    private FrameLayout frmAnswer;
    /**
     * True while the local camera fills the screen and the remote stream is the small view; only
     * switchVideoCall flips it.
     */
    private boolean hasChangeVideo;
    private ImageView ivAvatar;
    private TextView tvName;
    private CallUserInfo userInfo;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Detects taps on the small draggable view: both tap callbacks return true, so onTouchEvent
     * reports a completed tap and PreviewDragListener starts a swap.
     */
    private GestureDetector gestureDetector = new GestureDetector(getActivity(), new SingleTapListener());

    /**
     * Set just before switchVideoCall runs and cleared at its end; while it is set, the drag
     * listener swallows every touch.
     */
    private boolean isSwitchingVideo;

    public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }
    }

    private int numberClick = 0; // 0 -> show control , 1 -> / show me, 2 -> / show friend
    /**
     * Whether the overlay controls should be visible; it is read when a slide animation ends to
     * decide their final visibility.
     */
    private boolean mShowControl = true;
    /**
     * Set when the preview has been pushed off screen, so that showing the controls again moves it
     * back to its saved corner.
     */
    private boolean isHidePreview = false;

    /**
     * Picks another camera from the core's device list and asks CallManager to update the call so
     * the new device is used.
     */
    public void switchCamera() {
        try {
            String currentCamera = LinphoneManager.getLc().getVideoDevice();
            String[] devices = LinphoneManager.getLc().getVideoDevicesList();

            // Index of the current camera in the list; it ends at devices.length when the current
            // name is not in the list.
            int currentDevice = 0;
            for (int i = 0; i < devices.length; i++) {
                if (devices[i].equals(currentCamera)) {
                    break;
                }
                currentDevice++;
            }

            String newCamera;
            // Toggles between the first two devices: index 1 goes to 0 and any other index goes to
            // 1. For example, with three cameras and index 2 the result is devices[1]; with a
            // single camera, device 0 is set again.
            if (currentDevice == 1) {
                newCamera = devices[0];
            } else if (devices.length > 1) {
                newCamera = devices[1];
            } else {
                newCamera = devices[currentDevice];
            }
            LinphoneManager.getLc().setVideoDevice(newCamera);
            CallManager.getInstance().updateCall();
        } catch (ArithmeticException ae) {
            org.linphone.mediastream.Log.e("Cannot swtich camera : no camera");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preview and remote boxes start from the same dimension values; the remote sizes are used
        // once the views are swapped.
        previewWidth = remoteWidth = getResources().getDimensionPixelSize(R.dimen.preview_video_call_width);
        previewHeight = remoteHeight = getResources().getDimensionPixelSize(R.dimen.preview_video_call_height);
        previewMargin = getResources().getDimensionPixelSize(R.dimen.voip_padding);
        // Kept so that mute, video, hang-up and tick calls can reach the host; the cast requires
        // the fragment to be hosted by CallActivity.
        inCallActivity = (CallActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Devices with weak OpenGL support get a separate layout. Both layouts must contain every
        // id that findViews reads, since it reads them unconditionally.
        if (LinphoneManager.getLc().hasCrappyOpengl()) {
            view = inflater.inflate(R.layout.fragment_incall_video_no_opengl, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_incall_video, container, false);
        }

        findViews(view);

        bindEvent();

        registerReceiveMessage();

        // The call user info parcel fills the avatar and the name; without it those views are left
        // as laid out.
        Bundle bundle = getArguments();
        if (null != bundle) {
            userInfo = bundle.getParcelable("call.user.info");

            if (null != userInfo) {
                setupUserInfo(userInfo);
            }
        }

        // Runs before the window wrapper is built, so the preview surface is stacked above the
        // remote one from the start.
        fixZOrder(mVideoView, mCaptureView);

        // The wrapper reports when each surface is ready, and only then are the surfaces handed to
        // the core and sized.
        androidVideoWindowImpl = new AndroidVideoWindowImpl(mVideoView, mCaptureView, new AndroidVideoWindowImpl.VideoWindowListener() {
            @Override
            public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
                // The reported surface replaces the field so that later layout calls act on the
                // view that actually renders.
                mVideoView = surface;
                if (LinphoneManager.getLc() != null) {
                    LinphoneManager.getLc().setNativeVideoWindowId(vw);

                    // The first ready event stores the core's preferred definition as the remote
                    // size and zooms; later events only re-apply the zoom for the stored size.
                    if (receiveVideoSize == null) {
                        changeSizeRemoteVideo(LinphoneManager.getLc().getPreferredVideoDefinition());
                    } else {
                        zoomRemoteVideo();
                    }

                    // Also sizes the local preview box from the same definition; that method
                    // returns early if the area matches the last one applied.
                    updateLayoutPreview(receiveVideoSize);
                }
            }

            @Override
            public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
            }

            @Override
            public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
                mCaptureView = surface;
                if (LinphoneManager.getLc() != null) {
                    LinphoneManager.getLc().setNativePreviewWindowId(mCaptureView);
                    // Sets the preview's buffer size as soon as the core has the surface.
                    resizePreview();
                }
            }

            @Override
            public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
                if (LinphoneManager.getLc() != null) {
                    // Clears the preview window in the core when its surface goes away.
                    LinphoneManager.getLc().setNativePreviewWindowId(null);
                }
            }
        });

        // A single listener instance is shared, so switchVideoCall can move it to whichever view
        // is currently small.
        onTouchCaptureView = new PreviewDragListener();
        mCaptureView.setOnTouchListener(onTouchCaptureView);

        // The remote view feeds the zoom detector and consumes every touch, so the detector sees
        // whole gesture sequences.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector != null) {
                    mGestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        // Restores the corner saved by the last drag; the cast only applies when the preview sits
        // in a FrameLayout.
        if (mCaptureView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCaptureView.getLayoutParams();
            setGravityPreviewView(params);
        }

        return view;
    }

    // Video location: 1 top left, 2 top right, 3 bottom right, 4 bottom left
    private void setGravityPreviewView(FrameLayout.LayoutParams layoutParams) {
        // Any value other than 2, 3 or 4, including 1 or an unset preference, places the preview
        // at the top left.
        int userLocation = UserPrefs.Companion.get().getVideoLocation();

        if (userLocation == 2) {
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (userLocation == 3) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else if (userLocation == 4) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        }
    }

    private void setupUserInfo(CallUserInfo _userInfo) {
        // The avatar URL is built from the stored session token and the peer's avatar id, and
        // Integer.MIN_VALUE is passed for both size arguments.
        CircleImageRequest request = new CircleImageRequest(
                UserPrefs.Companion.get().getToken(),
                _userInfo.getAvatarId()
        );

        ImageUtil.INSTANCE.loadAvatarWithSize(
                getContext(), request.toURL(), ivAvatar, _userInfo.getGender(),
                Integer.MIN_VALUE, Integer.MIN_VALUE
        );

        tvName.setText(_userInfo.getUserName());
    }

    private void findViews(View view) {
        mVideoView = view.findViewById(R.id.videoSurface);
        mCaptureView = view.findViewById(R.id.videoCaptureSurface);
        // A legacy surface type setting; newer Android versions set the type automatically and
        // ignore this call.
        mCaptureView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        tvName = view.findViewById(R.id.tv_name);

        timer = view.findViewById(R.id.current_call_timer);

        ivAvatar = view.findViewById(R.id.iv_avatar);
        btnVoice = view.findViewById(R.id.btn_voice);
        btnVideo = view.findViewById(R.id.btn_video);
        btnEnd = view.findViewById(R.id.btn_end);
        btnSwitchCamera = view.findViewById(R.id.btn_switch_camera);
        mControlBottom = view.findViewById(R.id.ll_control_bottom);
        mControlTop = view.findViewById(R.id.ll_control_header);
        vTouch = view.findViewById(R.id.v_touch);
        frmAnswer = view.findViewById(R.id.frm_answer);
        btnPoint = view.findViewById(R.id.point_in_call);
        mBgAvatar = view.findViewById(R.id.bg_avatar);
        btnMenu = view.findViewById(R.id.btn_menu);
    }

    private void bindEvent() {
        btnVoice.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnEnd.setOnClickListener(this);
        btnSwitchCamera.setOnClickListener(this);
        vTouch.setOnClickListener(this);
        // v_touch lies over the video and takes its touches, so it feeds the zoom and pan
        // detector too; false leaves the touch to its click, which toggles the controls.
        vTouch.setOnTouchListener((v, event) -> {
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }
            return false;
        });
        btnPoint.setOnClickListener(this);
        btnMenu.setOnClickListener(this);

        timer.setOnChronometerTickListener(this);

        // Lets the host activity deliver call events such as duration changes; onDestroyView
        // undoes this.
        if (inCallActivity != null)
            inCallActivity.register(this);
    }

    /**
     * The view passed as preview is drawn on top of the other surface and as a media overlay.
     * switchVideoCall calls this with the roles swapped.
     */
    private void fixZOrder(SurfaceView video, SurfaceView preview) {
        video.setZOrderOnTop(false);
        preview.setZOrderOnTop(true);
        preview.setZOrderMediaOverlay(true);
    }

    /**
     * Enabled only when the device reports more than one camera; runs from onStart.
     */
    private void syncSwitchCameraButton() {
        if (Camera.getNumberOfCameras() > 1) {
            btnSwitchCamera.setEnabled(true);
        } else {
            btnSwitchCamera.setEnabled(false);
        }
    }

    /**
     * While the remote view is large, overlay taps cycle through three steps; while the local view
     * is large, they only toggle the controls.
     */
    private void toggleControl() {
        if (hasChangeVideo) {
            toggleMeRenderingControl();
        } else {
            toggleFriendRenderingControl();
        }
    }

    /**
     * show or hide control top and bottom
     */
    private void toggleMeRenderingControl() {
        if (mShowControl) {
            hideControl();
        } else {
            showControl();
        }
    }

    /**
     * Shared by all four slide animations. Final visibility is decided from mShowControl when each
     * animation ends, so a toggle during an animation settles on the latest state.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mShowControl) {
                mControlBottom.setVisibility(View.VISIBLE);
                mControlTop.setVisibility(View.VISIBLE);

                // Brings the preview that hideMePreview pushed off screen back to its saved corner
                // once the controls have slid back in.
                if (isHidePreview) {
                    updatePositionView(mCaptureView);
                    isHidePreview = false;
                }
            } else {
                // INVISIBLE rather than GONE keeps the bars measured, so their heights stay
                // available as the slide distance next time.
                mControlBottom.setVisibility(View.INVISIBLE);
                mControlTop.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    /**
     * control click screen of friend
     * show control , hide me, show friend
     */
    private void toggleFriendRenderingControl() {
        // numberClick steps from 0 to 1 to 2 and back to 0, because each case's action sets the
        // next value. Three taps therefore hide the controls, then hide the preview, then show the
        // controls and the preview again.
        switch (numberClick) {
            case 0:
                hideControl();
                break;
            case 1:
                hideMePreview();
                break;
            case 2:
                showControl();
                break;
        }
    }

    private void showControl() {
        mShowControl = true;
        // Both bars slide by the bottom bar's height; direction 1 is used for the bottom bar and
        // -1 for the top bar.
        Animation animationSlideInBottom = AnimationUtils.INSTANCE.animationSlide(1, mControlBottom.getHeight(), true);
        animationSlideInBottom.setAnimationListener(animationListener);
        mControlBottom.startAnimation(animationSlideInBottom);

        Animation animationSlideInTop = AnimationUtils.INSTANCE.animationSlide(-1, mControlBottom.getHeight(), true);
        animationSlideInTop.setAnimationListener(animationListener);
        mControlTop.startAnimation(animationSlideInTop);
        numberClick = 0;
    }

    private void hideControl() {
        mShowControl = false;

        Animation animationSlideOutBottom = AnimationUtils.INSTANCE.animationSlide(1, mControlBottom.getHeight(), false);
        animationSlideOutBottom.setAnimationListener(animationListener);
        mControlBottom.startAnimation(animationSlideOutBottom);

        Animation animationSlideOutTop = AnimationUtils.INSTANCE.animationSlide(-1, mControlBottom.getHeight(), false);
        animationSlideOutTop.setAnimationListener(animationListener);
        mControlTop.startAnimation(animationSlideOutTop);
        numberClick = 1;
    }

    private void hideMePreview() {
        // Both coordinates are negative by the margin plus a preview side, so the view sits beyond
        // the top-left corner. For example, a 16 px margin with a 300x400 preview gives -316 and
        // -416.
        int hidePreviewX = 0 - previewMargin - previewWidth;
        int hidePreviewY = 0 - previewMargin - previewHeight;
        setPositionView(mCaptureView, hidePreviewX, hidePreviewY);
        isHidePreview = true;
        numberClick = 2;
    }

    /**
     * Pixel area, used to compare definitions; 640x480 and 480x640 therefore compare equal.
     */
    private int calculatorVideoSize(VideoDefinition videoDefinition) {
        return videoDefinition.getHeight() * videoDefinition.getWidth();
    }

    /**
     * Stores a new remote definition and re-zooms only when its area differs from the stored one.
     */
    private synchronized void changeSizeRemoteVideo(VideoDefinition videoSize) {
        if (receiveVideoSize != null
                && calculatorVideoSize(receiveVideoSize) == calculatorVideoSize(videoSize)) {
            return;
        }
        // update size
        receiveVideoSize = videoSize;
        zoomRemoteVideo();
    }

    private void zoomRemoteVideo() {
        Core lc = LinphoneManager.getLc();
        if (lc == null) {
            return;
        }

        Call call = lc.getCurrentCall();
        // Zoom is skipped unless the current call is established.
        if (!LinphoneUtils.isCallEstablished(call)) {
            return;
        }

        // Width over height of the remote stream; for example, 640x480 gives 1.333.
        float sizeRate = (float) receiveVideoSize.getWidth() / (float) receiveVideoSize.getHeight();
        if (!hasChangeVideo) {
            Point screenSize = KeyboardHelper.INSTANCE.getScreenSize(getActivity());
            int screenWidth = screenSize.x;
            int screenHeight = screenSize.y;
            if (call != null) {
                // This scale makes the remote frame fill the screen height. A 1080x1920 screen and
                // a 1.333 ratio give 1920 / (1080 * 1.333) = 1.333. Whenever the result differs
                // from 1, zoom is first set to 1 and then the new value is applied about the
                // centre.
                float zoom = (screenHeight) / (screenWidth * sizeRate);
                if (zoom != 1) {
                    call.zoom(1, 0.5f, 0.5f);
                }
                call.zoom(zoom, 0.5f, 0.5f);
            }
        } else {
            // With the local camera full screen the remote view is small, so zoom is cleared and
            // the box is sized to the stream instead.
            call.zoom(1, 0.5f, 0.5f);
            updateLayoutRemotePreview(receiveVideoSize);
        }
    }

    private void resizePreview() {
        Core lc = LinphoneManager.getLc();
        // Nothing is sized without a call. Otherwise the current call, or failing that the first
        // call in the list, supplies the sent definition.
        if (lc.getCallsNb() <= 0) {
            return;
        }

        Call call = lc.getCurrentCall();
        if (call == null) {
            call = lc.getCalls()[0];
            if (call == null) return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Preview height is a quarter of the display height, and the width follows the sent aspect
        // ratio. A 1920 px display and a 640x480 stream give 480 and 640 * 480 / 480 = 640.
        // Multiplying before dividing keeps integer precision.
        int max = metrics.heightPixels / 4;

        VideoDefinition videoSize = call.getCurrentParams().getSentVideoDefinition();
        // A zero dimension means the sent definition is not yet known, so the core's preferred
        // definition is used instead.
        if (videoSize.getWidth() == 0 || videoSize.getHeight() == 0) {
            org.linphone.mediastream.Log.w("Couldn't get sent video definition, using default video definition");
            videoSize = lc.getPreferredVideoDefinition();
        }
        int videoWidth = videoSize.getWidth();
        int videoHeight = videoSize.getHeight();
        org.linphone.mediastream.Log.d("Video height is " + videoHeight + ", width is " + videoWidth);
        int newWidth = videoWidth * max / videoHeight;

        if (mCaptureView == null) {
            org.linphone.mediastream.Log.e("mCaptureView is null !");
            return;
        }

        // Sets only the buffer size; updateLayoutPreview sets the view's on-screen box separately.
        mCaptureView.getHolder().setFixedSize(newWidth, max);
        org.linphone.mediastream.Log.d("Video preview size set to " + newWidth + "x" + max);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (inCallActivity != null) {
            // Pairs with register in bindEvent and with the receiver registered in onCreateView.
            inCallActivity.unregister();
        }

        unregisterReceiveMessage();
    }

    @Override
    public void onDestroy() {
        // Releases the window wrapper and listeners, and clears the fields so no view or activity
        // is held after destruction.
        inCallActivity = null;

        mCaptureView.setOnTouchListener(null);
        mCaptureView = null;

        if (mVideoView != null) {
            mVideoView.setOnTouchListener(null);
            mVideoView = null;
        }

        if (androidVideoWindowImpl != null) {
            androidVideoWindowImpl.release();
            androidVideoWindowImpl = null;
        }

        if (mGestureDetector != null) {
            mGestureDetector.setOnDoubleTapListener(null);
            mGestureDetector = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Detaching the window while paused stops the core from rendering into the surface;
        // onResume attaches it again.
        if (androidVideoWindowImpl != null) {
            synchronized (androidVideoWindowImpl) {
                LinphoneManager.getLc().setNativeVideoWindowId(null);
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (androidVideoWindowImpl != null) {
            synchronized (androidVideoWindowImpl) {
                LinphoneManager.getLc().setNativeVideoWindowId(androidVideoWindowImpl);
            }
        }
        // Rebuilt on every resume, with this fragment as the listener for scroll and double-tap
        // zoom.
        mGestureDetector = new GestureDetector(inCallActivity, this);

        // Re-applies the preview buffer size, which depends on the call's sent definition.
        resizePreview();
    }

    @Override
    public void onStart() {
        super.onStart();
        syncSwitchCameraButton();
    }

    private void resetZoom() {
        // Back to unzoomed, centred on the frame.
        mZoomFactor = 1f;
        mZoomCenterY = 0.5f;
        mZoomCenterX = 0.5f;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Pans only while zoomed in on an established call. Each event moves the centre by a fixed
        // 0.01 regardless of distance, so panning speed follows the event rate.
        Core lc = LinphoneManager.getLc();
        Call call = lc.getCurrentCall();
        double step = 0.01;

        if (LinphoneUtils.isCallEstablished(call) && mZoomFactor > 1.0) {
            // distanceX is positive when the finger moves left, which moves the centre right.
            // distanceY is positive when the finger moves up, which lowers the centre's Y.
            if (distanceX > 0 && mZoomCenterX < 1) {
                mZoomCenterX += step;
            } else if (distanceX < 0 && mZoomCenterX > 0) {
                mZoomCenterX -= step;
            }
            if (distanceY < 0 && mZoomCenterY < 1) {
                mZoomCenterY += step;
            } else if (distanceY > 0 && mZoomCenterY > 0) {
                mZoomCenterY -= step;
            }

            // A 0.01 step can overshoot 0 or 1 by a fraction, for example 0.995 plus 0.01, so the
            // centre is clamped back into range.
            if (mZoomCenterX > 1f) mZoomCenterX = 1f;
            if (mZoomCenterX < 0) mZoomCenterX = 0;
            if (mZoomCenterY > 1f) mZoomCenterY = 1f;
            if (mZoomCenterY < 0) mZoomCenterY = 0;

            LinphoneManager.getLc().getCurrentCall().zoom(mZoomFactor, mZoomCenterX, mZoomCenterY);

            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Core lc = LinphoneManager.getLc();
        if (LinphoneUtils.isCallEstablished(lc.getCurrentCall())) {
            // Zooms in from 1 to the larger of two ratios, each using integer 3/4 of a side. A
            // 1080x1920 view gives 1080/1440 = 0.75 and 1920/810 = 2.37, so the zoom becomes 2.37.
            // Any other zoom resets to 1 at the centre.
            if (mZoomFactor == 1.0f) {
                float xratio = (float) mVideoView.getWidth() / (float) (mVideoView.getHeight() * 3 / 4);
                float yratio = (float) mVideoView.getHeight() / (float) (mVideoView.getWidth() * 3 / 4);
                mZoomFactor = Math.max(yratio, xratio);
            } else {
                resetZoom();
            }
            LinphoneManager.getLc().getCurrentCall().zoom(mZoomFactor, mZoomCenterX, mZoomCenterY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    private void updateLayoutPreview(VideoDefinition videoSize) {
        if (mCaptureView == null) {
            return;
        }

        // Skips when the area equals the last applied definition, so each size is laid out once.
        if (sentVideoSize != null
                && calculatorVideoSize(sentVideoSize) == calculatorVideoSize(videoSize)) {
            return;
        }

        sentVideoSize = videoSize;

        // Long side over short side, so the ratio is at least 1 in either orientation.
        float sizeRate;
        if (videoSize.getWidth() > videoSize.getHeight()) {
            sizeRate = (float) videoSize.getWidth() / (float) videoSize.getHeight();
        } else {
            sizeRate = (float) videoSize.getHeight() / (float) videoSize.getWidth();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCaptureView.getLayoutParams();

        if (!hasChangeVideo) {
            // Non-square video makes the preview taller than its base width, then both sides are
            // scaled to 80%. A base width of 300 and a ratio of 1.333 give previewHeight 400 and a
            // 240x320 box. Square video keeps the full base width with an equal height.
            if (sizeRate > 1) {
                previewHeight = (int) (previewWidth * sizeRate);
                params.height = (int) (previewHeight * 0.8);
                params.width = (int) (previewWidth * 0.8);
            } else {
                previewHeight = (int) (previewWidth * sizeRate);
                params.width = previewWidth;
                params.height = previewHeight;
            }
        } else {
            // While swapped, the local view is full height, so only its width is derived; for
            // example, a 1920 px height and a 1.333 ratio give 1440.
            params.width = (int) (params.height / sizeRate);
        }

        mCaptureView.setLayoutParams(params);
    }

    /* Update layout of remote preview
     *
     * @param videoSize: video size
     * */
    private void updateLayoutRemotePreview(VideoDefinition videoSize) {
        if (mVideoView == null && !hasChangeVideo) {
            return;
        }

        float sizeRate;
        if (videoSize.getWidth() > videoSize.getHeight()) {
            sizeRate = (float) videoSize.getWidth() / (float) videoSize.getHeight();
        } else {
            sizeRate = (float) videoSize.getHeight() / (float) videoSize.getWidth();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();

        // The box is resized only when swapped. remoteHeight is the base remote width times the
        // ratio; non-square streams are scaled to 80%, so width 300 and ratio 1.333 give 240x320,
        // and square streams keep the full size.
        if (hasChangeVideo) {
            remoteHeight = (int) (remoteWidth * sizeRate);
            if (sizeRate > 1) {
                params.height = (int) (remoteHeight * 0.8);
                params.width = (int) (remoteWidth * 0.8);
            } else {
                params.height = remoteHeight;
            }
        }

        mVideoView.setLayoutParams(params);
    }

    @Override
    public void onCallDurationChanged(long callDuration) {
        // Chronometer measures from its base on the SystemClock.elapsedRealtime clock, so the
        // value passed here acts as a start time on that clock.
        timer.setBase(callDuration);
        timer.start();
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Each tick is forwarded to the host while the fragment is attached.
        if (null != inCallActivity) inCallActivity.onTimeTick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_voice:
                // The button's selection mirrors the state returned by the host.
                btnVoice.setSelected(inCallActivity.toggleMicro());
                break;

            case R.id.btn_video:
                boolean stateVideo = inCallActivity.onOrOffVideo();
                btnVideo.setSelected(stateVideo);

                // When the host reports true the local preview is hidden; otherwise it is shown.
                if (stateVideo) {
                    mCaptureView.setVisibility(View.GONE);
                } else {
                    mCaptureView.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_end:
                inCallActivity.hangUp();
                break;

            case R.id.btn_switch_camera:
                switchCamera();
                break;

            case R.id.v_touch:
                toggleControl();
                break;

            case R.id.point_in_call:
                if (null != inCallActivity) {
                    inCallActivity.showPopupBuyPointVideo();
                }
                break;

            case R.id.btn_menu:
                openMenuConfirmProfile();
                break;
        }
    }

    private void openMenuConfirmProfile() {
        // Opens the profile menu for the peer as a child dialog, tagged with its class name.
        PopupMenuInVideoCallDialogFragment.newInstance(userInfo.getUserId()).show(
                getChildFragmentManager(), PopupMenuInVideoCallDialogFragment.class.getSimpleName()
        );
    }

    private void setupIconPoint() {
        // The points button is hidden when the stored user's gender value is 1 and shown for any
        // other value.
        if (UserPrefs.Companion.get().getGender() == 1) {
            btnPoint.setVisibility(View.GONE);
        } else {
            btnPoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupIconPoint();
        // Asks CallManager to update the call once the view exists.
        CallManager.getInstance().updateCall();
    }

    /**
     * Drags the small video view within screen bounds, snaps it to the nearest corner on release
     * and saves that corner. A tap instead swaps the two videos, at most once every 1.5 seconds.
     */
    public class PreviewDragListener implements View.OnTouchListener {

        public float dragOffsetX;
        public float dragOffsetY;
        public float maxY;
        public float minY;
        public float maxX;
        public float minX;
        public float viewWidth;
        public float viewHeight;
        public final float centerX;
        public final float centerY;
        public final int animDuration;
        public final int switchDelay;
        public boolean initialized;
        public long lastSwitchTime;

        /**
         * The snap centre is half the display size; the animation time of 250 ms and the switch
         * delay of 1500 ms are fixed.
         */
        public PreviewDragListener() {
            lastSwitchTime = 0;
            animDuration = 250;
            switchDelay = 1500;
            initialized = false;

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            centerX = metrics.widthPixels / 2;
            centerY = metrics.heightPixels / 2;
        }

        /**
         * Bounds are computed once, at the first ACTION_DOWN, from that view's size. With a
         * 1080x1920 display, 16 px padding and a 240x320 view, X runs from 16 to 824 and Y from 16
         * to 1584.
         */
        public final void initBounds(View view) {
            if (initialized == true) return;
            initialized = true;

            viewWidth = view.getWidth();
            viewHeight = view.getHeight();

            Resources resources = getResources();
            int offset = resources.getDimensionPixelSize(R.dimen.voip_padding);
            DisplayMetrics metrics = resources.getDisplayMetrics();
            minX = minY = (float) offset;
            maxY = metrics.heightPixels - offset - viewHeight;
            maxX = metrics.widthPixels - offset - viewWidth;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (isSwitchingVideo) {
                return true;
            }

            // Each event goes through the tap detector first. A tap within the delay since the
            // last swap is consumed without swapping.
            if (gestureDetector.onTouchEvent(event)) {
                long currentTime = SystemClock.elapsedRealtime();
                if (currentTime - lastSwitchTime > switchDelay) {
                    lastSwitchTime = currentTime;
                    isSwitchingVideo = true;
                    switchVideoCall();
                }
                return true;
            }

            float x = view.getX();
            float y = view.getY();

            float rawX = event.getRawX();
            float rawY = event.getRawY();

            // The offset recorded on ACTION_DOWN keeps the touched point fixed on the view while
            // it moves.
            float finalX = rawX + dragOffsetX;
            float finalY = rawY + dragOffsetY;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    initBounds(view);

                    dragOffsetX = x - rawX;
                    dragOffsetY = y - rawY;
                    break;

                case MotionEvent.ACTION_UP:
                    // Snaps by comparing the view's centre with the screen centre. With centerX
                    // 540 and a 240 px view, a left edge at 400 gives 520, so the view goes to
                    // minX.
                    finalX = finalX + viewWidth / 2f > centerX ? maxX : minX;

                    // Video location: 1 top left, 2 top right, 3 bottom right, 4 bottom left
                    if (finalY + viewHeight / 2f > centerY) {
                        // In the bottom half, Y goes to maxY and location 3 (right) or 4 (left) is
                        // saved; the top half saves 2 or 1.
                        finalY = maxY;
                        UserPrefs userPrefs = UserPrefs.Companion.get();
                        if (finalX == maxX) {
                            userPrefs.setVideoLocation(3);
                        } else {
                            userPrefs.setVideoLocation(4);
                        }
                    } else {
                        finalY = minY;
                        UserPrefs userPrefs = UserPrefs.Companion.get();
                        if (finalX == maxX) {
                            userPrefs.setVideoLocation(2);
                        } else {
                            userPrefs.setVideoLocation(1);
                        }
                    }

                    // Animates to the corner over 250 ms with acceleration.
                    view.animate().x(finalX).y(finalY).setDuration(
                            animDuration
                    ).setInterpolator(new AccelerateInterpolator()).start();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Clamps the position into the bounds and jumps there at once, cancelling any
                    // running snap animation first.
                    finalX = finalX < minX ? minX : finalX > maxX ? maxX : finalX;
                    finalY = finalY < minY ? minY : finalY > maxY ? maxY : finalY;

                    view.animate().cancel();
                    view.animate().x(finalX).y(finalY).setDuration(0).start();
                    break;

                default:
                    // Other actions, such as ACTION_CANCEL, are not handled, so the view stays
                    // where the last move left it.
                    return false;
            }
            return true;
        }
    }

    /**
     * Swaps the roles of the two surfaces inside frmAnswer by removing and re-adding them with new
     * params. The view added at index 0 becomes the full-size background. The other is added last
     * with margins, top-left gravity and the shared drag listener, then moved to the saved corner.
     */
    private void switchVideoCall() {
        if (!hasChangeVideo) {
            hasChangeVideo = true;

            float sizeRate = 0;

            // Without a stored remote size the ratio stays 0, so remoteHeight keeps its value and
            // the 80% scaling is skipped.
            if (null != receiveVideoSize) {
                if (receiveVideoSize.getWidth() > receiveVideoSize.getHeight()) {
                    sizeRate = (float) receiveVideoSize.getWidth() / (float) receiveVideoSize.getHeight();
                } else {
                    sizeRate = (float) receiveVideoSize.getHeight() / (float) receiveVideoSize
                            .getWidth();
                }

                remoteHeight = (int) (remoteWidth * sizeRate);
            }

            FrameLayout.LayoutParams paramsLocalView = new FrameLayout.LayoutParams(
                    remoteWidth, remoteHeight
            );

            if (sizeRate > 1) {
                paramsLocalView.height = (int) (remoteHeight * 0.8);
                paramsLocalView.width = (int) (remoteWidth * 0.8);
            }

            paramsLocalView.setMargins(
                    previewMargin, previewMargin, previewMargin, previewMargin
            );
            paramsLocalView.gravity = Gravity.TOP | Gravity.LEFT;

            Core core = LinphoneManager.getLc();
            if (core != null) {
                VideoDefinition videoSize = core.getPreferredVideoDefinition();
                if (videoSize.getWidth() > videoSize.getHeight()) {
                    sizeRate = (float) videoSize.getWidth() / (float) videoSize.getHeight();
                } else {
                    sizeRate = (float) videoSize.getHeight() / (float) videoSize.getWidth();
                }
            }

            // The local view takes the full screen height, with a width from the preferred
            // definition's ratio; for example, 1920 px and 1.333 give 1440, centred.
            Point screenSize = KeyboardHelper.INSTANCE.getScreenSize(getActivity());
            int screenHeight = screenSize.y;

            FrameLayout.LayoutParams paramsRemoteView = new FrameLayout.LayoutParams(
                    (int) (screenHeight / sizeRate), screenHeight
            );
            paramsRemoteView.gravity = Gravity.CENTER;

            frmAnswer.removeView(mCaptureView);
            frmAnswer.addView(mCaptureView, 0, paramsRemoteView);

            // Clears any earlier drag translation and layout offsets before the view is placed at
            // the origin.
            refreshPositionView(mCaptureView);
            setPositionView(mCaptureView, 0, 0);

            frmAnswer.removeView(mVideoView);
            frmAnswer.addView(mVideoView, paramsLocalView);
            updatePositionView(mVideoView);

            // The remote view now takes the on-top overlay role.
            fixZOrder(mCaptureView, mVideoView);
            mVideoView.setOnTouchListener(onTouchCaptureView);

            // The full-size local view consumes touches without acting on them, so taps there
            // neither swap nor zoom.
            mCaptureView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            // Reverse swap: the remote view returns to full screen with MATCH_PARENT, and the
            // local preview returns to the corner box.
            hasChangeVideo = false;
            float sizeRate = 0;

            Core core = LinphoneManager.getLc();
            if (core != null) {
                VideoDefinition videoSize = core.getPreferredVideoDefinition();
                if (videoSize != null) {
                    if (videoSize.getWidth() > videoSize.getHeight()) {
                        sizeRate = (float) videoSize.getWidth() / (float) videoSize.getHeight();
                    } else {
                        sizeRate = (float) videoSize.getHeight() / (float) videoSize.getWidth();
                    }

                    // previewHeight is recomputed from the preferred ratio. Without a core or a
                    // definition, the previous height is kept and no 80% scaling is applied.
                    previewHeight = (int) (previewWidth * sizeRate);
                }
            }

            FrameLayout.LayoutParams paramsLocalView = new FrameLayout.LayoutParams(
                    previewWidth, previewHeight
            );

            if (sizeRate > 1) {
                paramsLocalView.height = (int) (previewHeight * 0.8);
                paramsLocalView.width = (int) (previewWidth * 0.8);
            }

            paramsLocalView.setMargins(
                    previewMargin, previewMargin, previewMargin, previewMargin
            );
            paramsLocalView.gravity = Gravity.TOP | Gravity.LEFT;

            FrameLayout.LayoutParams paramsRemoteView = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            paramsRemoteView.gravity = Gravity.CENTER;

            frmAnswer.removeView(mVideoView);
            frmAnswer.addView(mVideoView, 0, paramsRemoteView);

            refreshPositionView(mVideoView);
            setPositionView(mVideoView, 0, 0);

            frmAnswer.removeView(mCaptureView);
            frmAnswer.addView(mCaptureView, paramsLocalView);
            updatePositionView(mCaptureView);

            fixZOrder(mVideoView, mCaptureView);
            mCaptureView.setOnTouchListener(onTouchCaptureView);

            // The remote view feeds the zoom detector again.
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (mGestureDetector != null) {
                        mGestureDetector.onTouchEvent(motionEvent);
                    }
                    return true;
                }
            });
        }

        // Cleared here so the drag listener accepts touches again.
        isSwitchingVideo = false;
    }

    /**
     * Resets translation and layout offsets to 0 and requests a new layout, so later x/y
     * animations start from the parent's origin.
     */
    private void refreshPositionView(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setTop(0);
        view.setLeft(0);
        view.requestLayout();
        view.invalidate();
    }

    private void updatePositionView(View view) {
        refreshPositionView(view);

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Corner limits: a 1920 px high display, a 16 px margin and a preview 400 high give
        // maxPreviewY = 1920 - 32 - 400 = 1488. previewWidth and previewHeight are used whichever
        // view is passed.
        int maxPreviewY = metrics.heightPixels - (2 * previewMargin) - previewHeight;
        int maxPreviewX = metrics.widthPixels - (2 * previewMargin) - previewWidth;

        // The saved corner uses the same 1 to 4 numbering as the drag listener; any other value
        // goes to the top left.
        int userLocation = UserPrefs.Companion.get().getVideoLocation();
        if (userLocation == 2) {
            setPositionView(view, 0, maxPreviewX);
        } else if (userLocation == 3) {
            setPositionView(view, maxPreviewY, maxPreviewX);
        } else if (userLocation == 4) {
            setPositionView(view, maxPreviewY, 0);
        } else {
            setPositionView(view, 0, 0);
        }
    }

    /*
     * @param y: position Y
     * @param x: position X
     */
    private void setPositionView(View view, int y, int x) {
        // Cancels any running animation so it cannot overwrite the jump, then moves the view in 0
        // ms.
        view.animate().cancel();
        view.animate().x(x).y(y).setDuration(0).setInterpolator(new AccelerateInterpolator()).start();
    }

    private void registerReceiveMessage() {
        // handler for received messages
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Commands arrive as chat messages on a local broadcast, and only this action is
                // handled.
                if (intent.getAction().equals("action.chat.cmd")) {
                    Message msg = (Message) intent.getSerializableExtra("extra.message");

                    String actionCall = "";

                    // \A anchors the match at the start of the input, so the value must begin with
                    // the command text; anything after it is ignored.
                    Pattern pattern = Pattern.compile(
                            "\\Avoip_video_on",
                            Pattern.DOTALL
                    );
                    Matcher matcher = pattern.matcher(msg.getValue());

                    if (matcher.find()) {
                        actionCall = "voip_video_on";
                    } else {
                        pattern = Pattern.compile(
                                "\\Avoip_video_off",
                                Pattern.DOTALL
                        );

                        matcher = pattern.matcher(msg.getValue());

                        if (matcher.find()) {
                            actionCall = "voip_video_off";
                        }
                    }

                    // An empty command means neither prefix matched, and nothing changes.
                    if (actionCall.length() > 0) {
                        if (actionCall.equals("voip_video_on")) {
                            switchToVideo();
                        } else {
                            switchToAudio();
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.chat.cmd");

        // Uses the application context to get the LocalBroadcastManager, the same one
        // unregisterReceiveMessage uses.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(mBroadcastReceiver, filter);
    }

    private void unregisterReceiveMessage() {
        // Called from onDestroyView, pairing with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(mBroadcastReceiver);
    }

    private void switchToVideo() {
        // Video on shows the remote surface and hides the avatar and its background; switchToAudio
        // does the reverse.
        ivAvatar.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        mBgAvatar.setVisibility(View.GONE);
    }

    private void switchToAudio() {
        ivAvatar.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        mBgAvatar.setVisibility(View.VISIBLE);
    }
}
