/*
 * Runs a custom action bar with a call on/off switch, a call-settings icon, a favorite-count badge
 * and a current-point area. initialize stores the ActionBar and navigator, findChildViews puts the
 * layout into the bar and caches its child views, and setupChildViews sets the switch icon from
 * UserPrefs and attaches click listeners. Those listeners forward to the CallBackMeetPeopleAction
 * held here, while the point area runs buyPointClick. updateNumberFavorite ties the badge to an
 * observed count for a fragment's lifecycle. Each listener reads its callback field at click time,
 * so callbacks may be set before or after the views are wired.
 */
package com.project.ui.actionbars;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.caij.badge.BadgeTextView;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import unnamed.PageNavigator;
import unnamed.ActionBarController;
import unnamed.ActionBarLayoutProvider;

public final class ActionBarMeetPeopleController implements ActionBarController {

    /**
     * Receives clicks from the switch, the settings icon and the favorite notice; each method runs
     * only if a callback is set at the moment of the click.
     */
    public interface CallBackMeetPeopleAction {
        public void clickSwitchEnableCall();

        public void clickCallSetting();

        public void clickNotyNumberFavorite();

    }

    @Nullable
    private ImageView switchEnableCall;
    @Nullable
    private ImageView imgSettingCall;
    @Nullable
    private BadgeTextView tvNumberFavorite;
    @Nullable
    private RelativeLayout rlNotifyMppFavoriteMe;
    @Nullable
    private TextView tvCurrentPoint;
    @Nullable
    private View llCurrentPoint;
    @Nullable
    private View viewAction;


    @Nullable
    private PageNavigator navigationManager;
    @Nullable
    private ActionBar actionBar;

    /**
     * Must run before findChildViews, which does nothing while actionBar is null.
     */
    @Override
    public void initialize(@Nullable ActionBar actionBar, @Nullable PageNavigator navigationManager) {
        this.navigationManager = navigationManager;
        this.actionBar = actionBar;
    }


    /**
     * result is a layout resource id, such as the one from findResourceIdForActionbar, and it
     * replaces the home and title areas. If an id is absent from the layout, findViewById gives
     * null, so that field stays null and later setup skips it.
     */
    @Override
    public void findChildViews(int result) {
        if (actionBar == null) return;
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(result);
        actionBar.setDisplayShowCustomEnabled(true);
        viewAction = actionBar.getCustomView();
        switchEnableCall = viewAction != null ? (ImageView) viewAction.findViewById(R.id.switchEnableCall) : null;
        imgSettingCall = viewAction != null ? (ImageView) viewAction.findViewById(R.id.imgSettingCall) : null;
        tvCurrentPoint = viewAction != null ? (TextView) viewAction.findViewById(R.id.tvCurrentPoint) : null;
        rlNotifyMppFavoriteMe = viewAction != null ? (RelativeLayout) viewAction.findViewById(R.id.rlNotifyMppFavoriteMe) : null;
        tvNumberFavorite = viewAction != null ? (BadgeTextView) viewAction.findViewById(R.id.numberFavoriteMeMpp) : null;
        llCurrentPoint = viewAction != null ? viewAction.findViewById(R.id.llCurrentPoint) : null;
        if (llCurrentPoint != null) {
            // buyPointClick is read when the click happens, so a handler set later through
            // setBuyPointClick or setOnBuyPointClick still takes effect.
            llCurrentPoint.setOnClickListener(view -> {
                if (buyPointClick != null) {
                    buyPointClick.invoke();
                }
            });
        }

    }

    @Override
    public void hideActionbar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public int findResourceIdForActionbar(@NotNull Fragment fragment) {
        // Only fragments implementing ActionBarLayoutProvider choose a layout; any other fragment
        // yields 0.
        if (fragment instanceof ActionBarLayoutProvider) {
            ActionBarLayoutProvider provider = (ActionBarLayoutProvider) fragment;
            return provider.getActionBarLayoutRes();
        } else {
            return 0;
        }
    }

    /**
     * Stack, title, page-sync and unread-count updates change nothing in this bar; its content
     * comes only from findChildViews and setupChildViews.
     */
    @Override
    public void updateStackChildViews() {

    }

    @Override
    public void setTitle(@Nullable String text) {
    }

    @Override
    public void syncChildView(@NotNull Fragment activePage) {

    }

    @Override
    public void updateNumberUnreadMessage() {
    }

    @Override
    public void showActionbar() {
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Must follow findChildViews; before that every view field is null and nothing gets wired.
     */
    @Override
    public void setupChildViews() {
        updateCallSettingAll();
    }

    /**
     * The switch icon reflects isOnCallNow at the time of the call, so calling this again after
     * the preference changes refreshes it. Each call replaces the earlier listeners instead of
     * adding more.
     */
    public final void updateCallSettingAll(){
        if (switchEnableCall != null){
            switchEnableCall.setImageResource(UserPrefs.Companion.get().isOnCallNow() ? R.mipmap.btn_switch_call_on : R.mipmap.button_switch_call_off);
        }
        if (switchEnableCall!=null){
            switchEnableCall.setOnClickListener(v -> {
                if (callBackMeetPeopleAction!=null){
                    callBackMeetPeopleAction.clickSwitchEnableCall();
                }
            });
        }
        if (imgSettingCall != null){
            imgSettingCall.setOnClickListener(view -> {
                if (callBackMeetPeopleAction != null){
                    callBackMeetPeopleAction.clickCallSetting();
                }
            });
        }
        if (rlNotifyMppFavoriteMe!=null){
            rlNotifyMppFavoriteMe.setOnClickListener(view -> {
                if (callBackMeetPeopleAction!=null){
                    callBackMeetPeopleAction.clickNotyNumberFavorite();
                }
            });
        }
    }

    @Nullable
    private Function0<Unit> buyPointClick;

    public final Function0<Unit> getBuyPointClick() {
        return buyPointClick;
    }

    /**
     * This setter and setOnBuyPointClick write the same field, so whichever runs last decides what
     * the point area does.
     */
    public final void setBuyPointClick(Function0<Unit> buyPointClick) {
        ActionBarMeetPeopleController.this.buyPointClick = buyPointClick;
    }

    public final void setOnBuyPointClick(@NotNull Function0<Unit> onClick) {
        buyPointClick = onClick;
    }

    @Nullable
    private CallBackMeetPeopleAction callBackMeetPeopleAction;

    public final ImageView getSwitchEnableCall() {
        return switchEnableCall;
    }

    /**
     * These setters only replace the cached views, so listeners attached earlier stay on the old
     * views until updateCallSettingAll runs again.
     */
    public final void setSwitchEnableCall(ImageView switchEnableCall) {
        ActionBarMeetPeopleController.this.switchEnableCall = switchEnableCall;
    }

    public final ImageView getImgSettingCall() {
        return imgSettingCall;
    }

    public final void setImgSettingCall(ImageView imgSettingCall) {
        ActionBarMeetPeopleController.this.imgSettingCall = imgSettingCall;
    }

    public final BadgeTextView getTvNumberFavorite() {
        return tvNumberFavorite;
    }

    public final void setTvNumberFavorite(BadgeTextView tvNumberFavorite) {
        ActionBarMeetPeopleController.this.tvNumberFavorite = tvNumberFavorite;
    }

    public final RelativeLayout getRlNotifyMppFavoriteMe() {
        return rlNotifyMppFavoriteMe;
    }

    public final void setRlNotifyMppFavoriteMe(RelativeLayout rlNotifyMppFavoriteMe) {
        ActionBarMeetPeopleController.this.rlNotifyMppFavoriteMe = rlNotifyMppFavoriteMe;
    }

    public final TextView getTvCurrentPoint() {
        return tvCurrentPoint;
    }

    public final void setTvCurrentPoint(TextView tvCurrentPoint) {
        ActionBarMeetPeopleController.this.tvCurrentPoint = tvCurrentPoint;
    }

    public final View getLlCurrentPoint() {
        return llCurrentPoint;
    }

    public final void setLlCurrentPoint(View llCurrentPoint) {
        ActionBarMeetPeopleController.this.llCurrentPoint = llCurrentPoint;
    }

    /**
     * The badge follows the observed count while pContext's lifecycle allows it, and a null value
     * shows as 0. Each call passes a new observer, so calling it repeatedly with the same fragment
     * registers more than one.
     */
    public final void updateNumberFavorite(@NotNull Fragment pContext){
        UserPrefs.Companion.get().getNumberNotyFavoritedMeLive().observe(pContext, integer -> {
            if (tvNumberFavorite != null) {
                ViewExtensionsKt.setNumberBage(tvNumberFavorite, integer != null ? integer : 0);
            }
        });
    }


    public final CallBackMeetPeopleAction getCallBackMeetPeopleAction() {
        return callBackMeetPeopleAction;
    }

    public final void setCallBackMeetPeopleAction(CallBackMeetPeopleAction callBackMeetPeopleAction) {
        ActionBarMeetPeopleController.this.callBackMeetPeopleAction = callBackMeetPeopleAction;
    }
}
