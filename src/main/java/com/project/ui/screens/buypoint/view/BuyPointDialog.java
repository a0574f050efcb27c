/*
 * Shows a dialog of point packages to buy and leaves the purchase logic to a presenter, which
 * calls back through the view methods to show loading states, the user's points, result dialogs
 * and a web page. onAttach keeps the host activity, onCreate reads the action type from the
 * arguments and builds the presenter, and onViewCreated wires the list adapter, the header and the
 * dismiss button. The presenter is reattached to this view on each onResume and told of pause,
 * view teardown and destroy. Views are found through a per-id cache that is cleared when the view
 * is destroyed.
 */
package com.project.ui.screens.buypoint.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.views.pullrefreshview.AppPullRefreshLayout;
import com.project.MyApplication;
import com.project.R;
import com.project.ui.screens.buypoint.model.response.PointActionPacket;
import com.project.ui.screens.buypoint.presenter.BuyPointPresenter;
import com.project.ui.screens.buypoint.presenter.IBuyPointPresenter;
import com.project.ui.screens.webview.view.WebViewActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiService;
import androidx.fragment.app.DialogFragment;
import unnamed.DialogHelper;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;

public final class BuyPointDialog extends DialogFragment implements IBuyPointView {

  /**
   * Set in onAttach and used as the context for the presenter, toasts and dialogs; it is null
   * before the fragment is attached.
   */
  private Activity mActivity;

  /**
   * Holds null until onCreate runs, and getPresenter returns this field as it is.
   */
  private IBuyPointPresenter mPresenter;
  @Nullable
  private TextView mPointTextView;
  /**
   * Created on the first showLoadingDialog call and reused after that.
   */
  @Nullable private ProgressDialog mProgressDialog;

  /**
   * The default of 9 stays only when there are no arguments; getCurrentType returns this value.
   */
  private int mActionType = 9;

  /**
   * Created in onViewCreated and given the presenter; showPackageList only asks it to redraw.
   */
  @Nullable private PointPackageAdapter mAdapter;

  // Caches views looked up by id until the view is destroyed
  @NotNull
  public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

  @Override public int getCurrentType() {
    return mActionType;
  }

  @Override public void onAttach(@NotNull Context context) {
    super.onAttach(context);
    mActivity = (Activity) context;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      // getInt returns 0 when the key is missing, so a bundle without it sets the type to 0, not
      // 9.
      this.mActionType = bundle.getInt(PARAM_ACTION_TYPE);
    }

    ApiService api = MyApplication.Companion.get().getApi();
    // The activity comes from onAttach, which runs before onCreate.
    this.mPresenter = new BuyPointPresenter(api, mActivity);
  }

  @Nullable @Override
  public View onCreateView(
      @NotNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    // requestFeature has to be called before the window gets its content, and onCreateView runs
    // before the dialog's content is set.
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow()
          .setBackgroundDrawableResource(android.R.color.transparent);
    }
    if (getDialog() != null) {
      getDialog().setCanceledOnTouchOutside(false);
    }
    return inflater.inflate(R.layout.dialog_buy_point, container, false);
  }

  @Override public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Pull-to-refresh is switched off with setEnabled(false), so the list changes only when
    // showPackageList is called.
    mAdapter = new PointPackageAdapter(getPresenter());
    ((AppPullRefreshLayout) _$_findCachedViewById(R.id.lv_buy_point)).setAdapter(mAdapter);
    ((AppPullRefreshLayout) _$_findCachedViewById(R.id.lv_buy_point))
        .setLayoutManager(new LinearLayoutManager(mActivity));
    ((AppPullRefreshLayout) _$_findCachedViewById(R.id.lv_buy_point)).setEnabled(false);
    // The header is inflated without a parent and then added to fl_header; point_txt is kept so
    // that showUserPoint can update it.
    View headerView = LayoutInflater.from(getActivity())
        .inflate(R.layout.header_buy_point, null);
    mPointTextView = headerView.findViewById(R.id.point_txt);
    ((FrameLayout) _$_findCachedViewById(R.id.fl_header)).addView(headerView);
    ((TextView) _$_findCachedViewById(R.id.tvNowNotBuy))
        .setOnClickListener(view1 -> dismiss());
  }

  @Override public void onDestroy() {
    super.onDestroy();
    getPresenter().onDestroy();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    getPresenter().onDestroyView();
    // Without clearing the cache, a recreated view would be served stale views from the destroyed
    // hierarchy.
    _$_clearFindViewByIdCache();
  }

  @Override public void onResume() {
    super.onResume();
    // Attaching here and pausing in onPause means the presenter drives the view only while it is
    // resumed.
    getPresenter().initPassiveView(this);
    getPresenter().onResume();
  }

  @Override public void onPause() {
    super.onPause();
    getPresenter().onPause();
  }

  //-----------------------------------------------------------------------------------------
  // IView Presenter...
  //-----------------------------------------------------------------------------------------

  @NotNull @Override public IBuyPointPresenter getPresenter() {
    return mPresenter;
  }

  @Override public void showPurchaseSuccess() {
    Toast.makeText(mActivity, R.string.buy_point_success, Toast.LENGTH_LONG).show();
  }

  @Override public void showDialogFinishBonusPurchase() {
    // the mask marks the trailing arguments that keep their default values
    DialogHelper.showDialog$default(DialogHelper.INSTANCE, mActivity,
        getString(R.string.dialog_finish_bonus_title),
        getString(R.string.dialog_finish_bonus_content),
        getString(R.string.common_close), null, null,
        null, null, null, 496, null);
  }

  @Override public void showDialogBonusFirstPurchase() {

    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

    View view = getLayoutInflater().inflate(R.layout.dialog_bonus_first_purchase, null);

    // The shown text is bonusText followed by the span text plus the coloured text; for example,
    // with a 5-char span and a 3-char colour part, the colour covers indices 5 to 8.
    String bonusText = getString(R.string.dialog_bonus_text);
    String bonusTextSpan = getString(R.string.dialog_bonus_text_span);

    String totalText = bonusTextSpan + getString(R.string.dialog_bonus_text_span_color);
    SpannableString spanText = new SpannableString(totalText);

    spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.dialog_bonus_purchase)),
        bonusTextSpan.length(), spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // The 1.2x size covers only the span part, so bonusText keeps its normal size.
    spanText.setSpan(new RelativeSizeSpan(1.2F), 0, spanText.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    TextView bonusTxt = view.findViewById(R.id.text_bonus);
    bonusTxt.setText(TextUtils.concat(bonusText, spanText));

    builder.setView(view);

    AlertDialog dialog = builder.create();

    Button okBtn = view.findViewById(R.id.ok);
    okBtn.setOnClickListener(v -> {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    });

    // Clearing the dim flag leaves the purchase dialog behind it undimmed.
    if (dialog.getWindow() != null) {
      dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    dialog.setCanceledOnTouchOutside(false);

    dialog.show();
  }

  @Override public void showErrorDialog(int errorCode) {
    // the mask marks the arguments that keep their default values
    DialogHelper.showErrorDialog$default(DialogHelper.INSTANCE, mActivity, null, errorCode,
        null, null, null, null, null, null, 506, null);
  }

  /**
   * The empty-state text view is reused as the loading label while the list is hidden.
   */
  @Override public void showLoading() {
    ((TextView) _$_findCachedViewById(R.id.txt_buy_point_empty)).setText(R.string.loading);
    ((TextView) _$_findCachedViewById(R.id.txt_buy_point_empty)).setVisibility(View.VISIBLE);
    ((AppPullRefreshLayout) _$_findCachedViewById(R.id.lv_buy_point)).setVisibility(View.GONE);
  }

  /**
   * The text set by showLoading stays in the view but is hidden.
   */
  @Override public void hideLoading() {
    ((TextView) _$_findCachedViewById(R.id.txt_buy_point_empty)).setVisibility(View.GONE);
    ((AppPullRefreshLayout) _$_findCachedViewById(R.id.lv_buy_point)).setVisibility(View.VISIBLE);
  }

  @Override public void showUserPoint(@NotNull String point) {
    if (mPointTextView != null) {
      mPointTextView.setText(point);
    }
  }

  @Override public void showPackageList() {
    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override public void showLoadingDialog() {
    // Built once with getActivity() and made non-cancelable, so the user cannot dismiss it with
    // back; only hideLoadingDialog closes it.
    if (mProgressDialog == null) {
      mProgressDialog = new ProgressDialog(getActivity());
      mProgressDialog.setCancelable(false);
      if (mProgressDialog != null) {
        mProgressDialog.setMessage(getString(R.string.waiting));
      }
    }

    // Checking isShowing keeps repeated calls from showing it again.
    if (mProgressDialog != null && !mProgressDialog.isShowing()) {
      mProgressDialog.show();
    }
  }

  @Override public void hideLoadingDialog() {
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  /**
   * Labels each button with its package's converted price and hands the tapped package to the
   * presenter; a touch outside closes the dialog without a choice.
   */
  @Override public void showRecommendDialog(@NotNull final PointActionPacket recommendPointPackage, @NotNull final PointActionPacket selectedPointPackage) {
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.custom_theme_dialog);

    View view = getLayoutInflater().inflate(R.layout.dialog_bonus_purchase_recommend, null);

    Button buyNo1 = view.findViewById(R.id.buy_no1);
    buyNo1.setText(
        getString(R.string.dialog_recommend_purchase_no1,
            recommendPointPackage.getConvertedServerPrice()));

    Button buyMyItem = view.findViewById(R.id.buy_item);
    buyMyItem.setText(getString(R.string.dialog_recommend_purchase_item, selectedPointPackage.getConvertedServerPrice()));

    builder.setView(view);

    AlertDialog recommendDialog = builder.create();
    recommendDialog.setCanceledOnTouchOutside(true);

    buyNo1.setOnClickListener(v -> {
      // After dismiss, isShowing is false, so a second tap does nothing and the presenter gets one
      // selection per display.
      if (recommendDialog.isShowing()) {
        recommendDialog.dismiss();
        getPresenter().onPointPackageSelected(recommendPointPackage);
      }
    });

    buyMyItem.setOnClickListener(v -> {
      if (recommendDialog.isShowing()) {
        recommendDialog.dismiss();
        getPresenter().onPointPackageSelected(selectedPointPackage);
      }
    });

    recommendDialog.show();
  }

  @Override public void transitionToGetFreePointFragment() {
    Intent intent = new Intent(getActivity(), WebViewActivity.class);
    intent.putExtra("page_type", 12);
    // If the fragment is no longer attached to an activity, no page is opened.
    if (getActivity() != null) {
      getActivity().startActivity(intent);
    }
  }


  public final int getMActionType() {
    return mActionType;
  }

  /**
   * The arguments are read in onCreate, so a value set before then is overwritten whenever
   * arguments exist.
   */
  public final void setMActionType(int i) {
    this.mActionType = i;
  }

  public void _$_clearFindViewByIdCache() {
    _$_findViewCache.clear();
  }

  /**
   * Returns null when there is no view yet or the id is absent; misses are not cached, so a later
   * call tries again.
   */
  @Nullable public View _$_findCachedViewById(int id) {
    View view = _$_findViewCache.get(id);
    if (view == null) {
      View root = getView();
      if (root != null) {
        view = root.findViewById(id);
        if (view != null) {
          _$_findViewCache.put(id, view);
        }
      }
    }
    return view;
  }

  @NotNull
  private static final String PARAM_ACTION_TYPE = "param_action_type";

  @NotNull
  public static final Companion Companion = new Companion();

  public static final class Companion {
    @org.jetbrains.annotations.NotNull
    public final String getPARAM_ACTION_TYPE() {
      return BuyPointDialog.PARAM_ACTION_TYPE;
    }

    @org.jetbrains.annotations.NotNull
    public final BuyPointDialog newInstance(int mActionType) {
      // The type is stored in the fragment arguments rather than a field, so it is restored when
      // the fragment is recreated.
      BuyPointDialog dialogFragment = new BuyPointDialog();
      Bundle bundle = new Bundle();
      bundle.putInt(BuyPointDialog.Companion.getPARAM_ACTION_TYPE(), mActionType);
      dialogFragment.setArguments(bundle);
      return dialogFragment;
    }

    private Companion() {
    }
  }
}
