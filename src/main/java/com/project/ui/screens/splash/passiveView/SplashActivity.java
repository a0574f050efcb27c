/*
 * Splash screen that acts as a passive view. On creation it builds a SplashPresenter, attaches
 * itself, and forwards creation and later destruction to it. It also starts two background fetches
 * through DataFetcherService and sets the stored first-open flag. The presenter then picks a
 * destination through one of the start methods, each of which opens the target screen and finishes
 * the splash.
 */
package com.project.ui.screens.splash.passiveView;

import android.content.Intent;
import android.os.Bundle;

import com.base.activities.BaseAppActivity;
import com.project.R;
import com.project.prefers.AppPrefs;
import com.project.prefers.UserPrefs;
import com.project.services.DataFetcherService;
import com.project.ui.screens.first.view.FirstScreenActivity;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.splash.SplashContract;
import com.project.ui.screens.splash.presenter.SplashPresenter;
import com.project.ui.screens.supportlogout.view.SupportLogoutActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashActivity extends BaseAppActivity implements SplashContract.View {
    /**
     * Null until initPresenter runs inside onCreate, so getPresenter must not be called before
     * then despite its NotNull annotation.
     */
    private SplashContract.Presenter mPresenter;

    public SplashActivity() {
    }

    private final void initPresenter(Bundle savedInstanceState) {
        mPresenter = new SplashPresenter(getApi(), this);
        // The view is attached before the presenter's own onCreate, so view calls the presenter
        // makes during creation have a target.
        getPresenter().initPassiveView(this);
        getPresenter().onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one in each start method, applies this enter and exit
        // animation pair.
        overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the service calls, so it exists before any other startup
        // work.
        this.initPresenter(savedInstanceState);
        // The sticker check is given the token currently stored in UserPrefs.
        DataFetcherService.Companion.serviceCheckSticker(getBaseContext(), UserPrefs.Companion.get().getToken());
        DataFetcherService.Companion.serviceGetDirtyWord(this);
        if (!AppPrefs.Companion.get().isFirtsTimeOpenApp()) {
            AppPrefs.Companion.get().setFirtsTimeOpenApp(true);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the activity's own destroy logic runs.
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void startFirstActivity() {
        this.startActivity(new Intent(this, FirstScreenActivity.class));
        // The same animation pair is applied again by finish, so this explicit call only repeats
        // it.
        this.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
        finish();
    }

    @Override
    public void startMainActivity() {
        this.startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void startRegisterProfileScreen() {
        // This opens the same FirstScreenActivity as startFirstActivity, relying only on finish
        // for the transition.
        this.startActivity(new Intent(this, FirstScreenActivity.class));
        finish();
    }

    @Override
    public void startSupportLogoutActivity() {
        this.startActivity(new Intent(this, SupportLogoutActivity.class));
        finish();
    }

    @Override
    @NotNull
    public SplashContract.Presenter getPresenter() {
        return mPresenter;
    }
}
