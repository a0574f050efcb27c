/*
 * Drives the login-bonus view: it holds the bonus image id, builds the image request from the
 * stored user token and that id, and asks the view to show the image through Handler messages. The
 * Handler is only created in onActivityCreated, so any post made before then is skipped. onDestroy
 * removes pending load messages, which ends the retry loop. The view must be attached through
 * initPassiveView before onActivityCreated or any handled message.
 */
package com.project.ui.screens.loginbonus.presenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.loginbonus.view.ILoginBonusView;
import com.project.ui.screens.meetpeople.MeetPeopleFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class LoginBonusPresenter implements ILoginBonusPresenter {
    /**
     * Message code for a load; it is the only code the callback acts on.
     */
    public static final int WHAT_LOAD_IMG = 1;

    @NotNull public static final Companion Companion = new Companion();

    @NotNull private final Handler.Callback mCallback;

    @Nullable private String mImgId;
    @Nullable private Handler mHandler;
    @Nullable private Drawable mDrawable;

    public ILoginBonusView mLoginBonusView;

    public LoginBonusPresenter() {
        // Shows the image once the view is resumed, otherwise retries every second.
        mCallback = msg -> {
            if (msg.what == WHAT_LOAD_IMG) {
                if (getMLoginBonusView().isResumed()) {
                    getMLoginBonusView().displayImageLoginBonus(true);
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(WHAT_LOAD_IMG, 1000);
                    }
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which adds
            // nothing here.
            return false;
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public @NotNull ImageRequest createImageRequest() {
        // Throws NullPointerException when no token is stored or no image id has been set yet.
        return new ImageRequest(Objects.requireNonNull(UserPrefs.Companion.get().getToken()), 6, Objects.requireNonNull(mImgId));
    }

    public @NotNull ILoginBonusView getMLoginBonusView() {
        return mLoginBonusView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle pSavedInstanceState) {
        // Created once and reused, so repeated calls don't stack handlers.
        if (mHandler == null) {
            mHandler = new Handler(mCallback);
        }
        getMLoginBonusView().displayImageLoginBonus(true);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops both queued and delayed retry messages so the callback can't reach a destroyed
            // view.
            mHandler.removeMessages(WHAT_LOAD_IMG);
        }
        mDrawable = null;
    }

    @Override
    public void onDismissDialog(@Nullable Fragment pFragment) {
        // Only a MeetPeopleFragment gets its news check; any other fragment, or null, is ignored.
        if (pFragment instanceof MeetPeopleFragment) {
            ((MeetPeopleFragment) pFragment).getPresenter().checkShowNews();
        }
    }

    @Override
    public void onSavedInstanceState(@Nullable Bundle pOutState) {
        if (pOutState != null) {
            // The id is written here but not read back in this class, because onCreate is empty.
            pOutState.putString("args_url_img", mImgId);
        }
    }

    @Override
    public void sendEmptyMessage() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(WHAT_LOAD_IMG);
        }
    }

    @Override
    public void setImageBonusId(@Nullable String pImgId) {
        mImgId = pImgId;
    }

    public void setMLoginBonusView(@NotNull ILoginBonusView pILoginBonusView) {
        mLoginBonusView = pILoginBonusView;
    }

    @Override
    public void updateImageBonusId(@Nullable String pImgId) {
        // Null, empty and unchanged ids are ignored: with mImgId "a", updating to "a" or "" does
        // nothing, while "b" is stored and posts a load.
        if (!TextUtils.isEmpty(pImgId) && !Objects.equals(mImgId, pImgId)) {
            mImgId = pImgId;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(WHAT_LOAD_IMG);
            }
        }
    }

    @Override
    public void initPassiveView(@NotNull ILoginBonusView pView) {
        setMLoginBonusView(pView);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
