package com.base.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.base.activities.BaseAppActivity;
import com.project.MyApplication;
import com.project.R;
import com.project.ui.screens.main.passiView.MainActivity;

import unnamed.ActionBar2;
import unnamed.ActionBarController;
import unnamed.ActionMenu;
import unnamed.ApiService;
import unnamed.PageNavigator;

/**
 * Base of the app's pages. A page names its layout (getLayoutRes), may name its action-bar
 * controller, layout, title and buttons (the ActionBar* interfaces, which subclasses implement and
 * whose defaults live here), and reaches the navigator, the API and the action bar of its
 * BaseAppActivity.
 */
public abstract class BaseAppFragment extends Fragment {

    @Nullable
    private ProgressDialog mProgressDialog;

    /**
     * The layout inflated as the page's view; 0 leaves the view to the subclass.
     */
    public int getLayoutRes() {
        return 0;
    }

    /**
     * The page's presenter; subclasses narrow the type.
     */
    public Object getPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes = getLayoutRes();
        if (layoutRes != 0) {
            return inflater.inflate(layoutRes, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The page in front of MainActivity decides whether the bottom tab bar shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity && getParentFragment() == null) {
            PageNavigator navigator = ((MainActivity) activity).getNavigationManager();
            if (navigator.getCurrentPage() == this) {
                if (isShowTabBottomMenu()) {
                    ((MainActivity) activity).showTabBottomMain();
                } else {
                    ((MainActivity) activity).hideTabBottomMain();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgressDialog();
    }

    // ---- the host activity ----

    public BaseAppActivity getHostActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseAppActivity ? (BaseAppActivity) activity : null;
    }

    public BaseAppActivity getBaseActivity() {
        return getHostActivity();
    }

    public Activity get_activity() {
        return getActivity();
    }

    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * The activity that hosts this page, checked by pages for the services it offers.
     */
    public FragmentActivity getMPageFragmentHost() {
        return getActivity();
    }

    public PageNavigator getNavigationManager() {
        BaseAppActivity activity = getHostActivity();
        return activity != null ? activity.getNavigationManager() : null;
    }

    public ApiService getApi() {
        return MyApplication.Companion.get().getApi();
    }

    public ActionBar2 getActionBar() {
        BaseAppActivity activity = getHostActivity();
        return activity != null ? activity.getActionBar_2() : null;
    }

    public ActionMenu getActionMenu() {
        BaseAppActivity activity = getHostActivity();
        return activity != null ? activity.getActionMenu() : null;
    }

    // ---- action bar defaults (ActionBarLayoutProvider, ActionBarEventListener,
    // ActionBarControllerHost, ActionBarButtonProvider) ----

    /**
     * The controller of this page's action bar; null gives the default controller.
     */
    public ActionBarController getActionBarController() {
        return null;
    }

    /**
     * 0 means the page shows no action bar.
     */
    public int getActionBarLayoutRes() {
        return 0;
    }

    public String getActionbarTitle() {
        return "";
    }

    public int getLeftResource() {
        return R.mipmap.ic_back;
    }

    public int getLeftEmptyResource() {
        return android.R.color.transparent;
    }

    public int getRightResource() {
        return 0;
    }

    /**
     * True when the page handled the left button (and the back key) itself.
     */
    public boolean onLeftHandled() {
        return false;
    }

    public boolean onRightHandled() {
        return false;
    }

    public boolean isHasActionbar() {
        return true;
    }

    /**
     * True keeps the activity's side menu shut while this page is in front.
     */
    public boolean isLockRightMenu() {
        return false;
    }

    /**
     * Only the main sections show MainActivity's bottom tab bar.
     */
    public boolean isShowTabBottomMenu() {
        return false;
    }

    // ---- progress ----

    /**
     * A modal "waiting" dialog, kept until hideProgressDialog.
     */
    public void showProgressDialog() {
        if (getActivity() == null) {
            return;
        }
        showProgress(getString(R.string.waiting));
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A modal loading dialog, kept until hideLoading.
     */
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        showProgress(getString(R.string.common_loading));
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    private void showProgress(String message) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
}
