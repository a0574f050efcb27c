/*
 * Binds the header of the user's own menu screen: avatar, post and follow counts, a notification
 * badge, four tab buttons and an editable appeal comment. fillData loads the values and wires
 * every click to the MyMenuHeaderActionListener, which does the actual navigation and saving. The
 * appeal comment is shown read-only in tvAppealComment until its row is tapped, then edited in
 * edtAppealComment and switched back on the Done action. The holder is also the TextWatcher of
 * that editor, so each edit refreshes the hint and the remaining-characters counter.
 */
package com.project.ui.screens.mymenu.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.caij.badge.BadgeTextView;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.customview.EditTextMultiLineImeOptions;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.mymenu.model.MyMenuHeaderActionListener;
import com.project.ui.screens.mymenu.model.MyMenuUserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.KeyboardHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * Acts as its own TextWatcher so the listener can be removed and re-added by identity on each bind
 * without creating a new object.
 */
public final class HeaderViewHolder
  extends RecyclerView.ViewHolder
  implements TextWatcher
{
  public HeaderViewHolder(@NotNull View itemView)
  {
    super(itemView);
  }
  
  /**
   * Shows the characters left as the length_appeal_comment limit minus the current text length,
   * e.g. a limit of 100 with 30 characters typed shows 70.
   */
  private final void changeCountAppealComment()
  {
    int i = itemView.getResources().getInteger(R.integer.length_appeal_comment);
    ((TextView)itemView.findViewById(R.id.tvCountCharacter)).setText(String.valueOf(i - ((EditTextMultiLineImeOptions)itemView.findViewById(R.id.edtAppealComment)).getText().length()));
  }
  
  /**
   * With an empty editor both views show the same hint; with text present both hints are cleared
   * so no hint shows behind the comment.
   */
  private final void checkShowHint()
  {
    CharSequence text = ((EditTextMultiLineImeOptions)itemView.findViewById(R.id.edtAppealComment)).getText();
    Intrinsics.checkNotNullExpressionValue(text, "itemView.edtAppealComment.text");
    boolean isEmpty;
    if (text.length() == 0) {
      isEmpty = true;
    } else {
      isEmpty = false;
    }
    if (isEmpty)
    {
      ((EditTextMultiLineImeOptions)itemView.findViewById(R.id.edtAppealComment)).setHint(R.string.appeal_comment_hint_my_page);
      ((TextView)itemView.findViewById(R.id.tvAppealComment)).setHint(R.string.appeal_comment_hint_my_page);
      return;
    }
    ((EditTextMultiLineImeOptions)itemView.findViewById(R.id.edtAppealComment)).setHint("");
    ((TextView)itemView.findViewById(R.id.tvAppealComment)).setHint("");
  }
  
  /**
   * Runs after every change to the editor text, including setText calls made while this watcher is
   * attached, so hint and counter follow the text.
   */
  @Override
  public void afterTextChanged(@Nullable Editable editable)
  {
    checkShowHint();
    changeCountAppealComment();
  }
  
  /**
   * Only afterTextChanged does work; this and onTextChanged are required by TextWatcher and left
   * empty.
   */
  @Override
  public void beforeTextChanged(@Nullable CharSequence sequence, int start, int count, int after) {}
  
  /**
   * Counts above 99 show the string_larger_than_99 text, e.g. for 150 posts; tab numbers are 0
   * menu, 1 grid timeline, 2 list timeline and 3 backstage, and each button both lights its icon
   * when it matches getTabSelected and passes its number to onTabSelected. Each call resets the
   * comment to read-only mode, so a rebind during editing replaces the open editor's text with the
   * data's comment.
   */
  public final void fillData(@NotNull MyMenuUserInfo data, @NotNull MyMenuHeaderActionListener onActionListener)
  {
    Intrinsics.checkNotNullParameter(data, "data");
    Intrinsics.checkNotNullParameter(onActionListener, "onActionListener");
    View view = itemView;
    // The avatar comes from the stored user preferences, not from data, so it reflects the
    // logged-in user's current avatar id.
    CircleImageRequest circleImageRequest = new CircleImageRequest(UserPrefs.Companion.get().getToken(), UserPrefs.Companion.get().getAvatarId());
    ImageUtil imageUtil = ImageUtil.INSTANCE;
    Context context = view.getContext();
    Intrinsics.checkNotNullExpressionValue(context, "context");
    String url = circleImageRequest.toURL();
    CircleImageView circleImageView = (CircleImageView)view.findViewById(R.id.ivAvatar);
    Intrinsics.checkNotNullExpressionValue(circleImageView, "ivAvatar");
    imageUtil.loadCircleImageView(context, url, com.project.UserConst.INSTANCE.getNO_GENDER(), circleImageView, Integer.MIN_VALUE, Integer.MIN_VALUE);
    ((TextView)view.findViewById(R.id.tvPost)).setText(data.getBuzzNumber() <= 99 ? String.valueOf(data.getBuzzNumber()) : view.getContext().getString(R.string.string_larger_than_99));
    ((TextView)view.findViewById(R.id.tvFollowed)).setText(data.getFavouritedNumber() <= 99 ? String.valueOf(data.getFavouritedNumber()) : view.getContext().getString(R.string.string_larger_than_99));
    ((TextView)view.findViewById(R.id.tvFollowers)).setText(data.getFavouristNumber() <= 99 ? String.valueOf(data.getFavouristNumber()) : view.getContext().getString(R.string.string_larger_than_99));
    ((TextView)view.findViewById(R.id.tvAppealComment)).setText(data.getAppealComment());
    ((EditTextMultiLineImeOptions)view.findViewById(R.id.edtAppealComment)).setText(data.getAppealComment());
    // The badge shows the pending favourite notification count held in data.
    BadgeTextView badgeTextView = (BadgeTextView)itemView.findViewById(R.id.badgeFavNumber);
    Intrinsics.checkNotNullExpressionValue(badgeTextView, "badgeFavNumber");
    ViewExtensionsKt.setNumberBage(badgeTextView, data.getFavNotiNumber());
    ((ImageView)itemView.findViewById(R.id.btnGridTimeLine)).setImageResource(data.getTabSelected() == 1 ? R.mipmap.ic_grid_timeline_user_profile_active : R.mipmap.ic_grid_timeline_user_profile_inactive);
    ((ImageView)itemView.findViewById(R.id.btnListTimeLine)).setImageResource(data.getTabSelected() == 2 ? R.mipmap.ic_list_timeline_user_profile_active : R.mipmap.ic_list_timeline_user_profile_inactive);
    ((ImageView)itemView.findViewById(R.id.btnBackStage)).setImageResource(data.getTabSelected() == 3 ? R.mipmap.ic_backstage_user_profile_active : R.mipmap.ic_backstage_user_profile_inactive);
    ((ImageView)itemView.findViewById(R.id.btnMenu)).setImageResource(data.getTabSelected() == 0 ? R.mipmap.ic_menu_active : R.mipmap.ic_menu_deactive);
    ((ImageView)itemView.findViewById(R.id.btnMenu)).setOnClickListener(v -> onActionListener.onTabSelected(0));
    ((ImageView)itemView.findViewById(R.id.btnGridTimeLine)).setOnClickListener(v -> onActionListener.onTabSelected(1));
    ((ImageView)itemView.findViewById(R.id.btnListTimeLine)).setOnClickListener(v -> onActionListener.onTabSelected(2));
    ((ImageView)itemView.findViewById(R.id.btnBackStage)).setOnClickListener(v -> onActionListener.onTabSelected(3));
    ((LinearLayout)itemView.findViewById(R.id.llPost)).setOnClickListener(v -> onActionListener.onMyPostClick());
    ((LinearLayout)itemView.findViewById(R.id.llFavorited)).setOnClickListener(v -> onActionListener.onFavoritedClick());
    ((LinearLayout)itemView.findViewById(R.id.llFavoriter)).setOnClickListener(v -> {
      // Zeroes the count in the bound model before notifying, so a later fillData with the same
      // object shows no badge; the badge already drawn is not changed here.
      data.setFavNotiNumber(0);
      onActionListener.onFavoriteClick();
    });
    ((CircleImageView)itemView.findViewById(R.id.ivAvatar)).setOnClickListener(v -> onActionListener.onAvatarClick());
    ((TextView)itemView.findViewById(R.id.tvEditProfile)).setOnClickListener(v -> onActionListener.onEditProfileClick());
    ((TextView)itemView.findViewById(R.id.tvAppealComment)).setVisibility(View.VISIBLE);
    ((EditTextMultiLineImeOptions)itemView.findViewById(R.id.edtAppealComment)).setVisibility(View.GONE);
    // Tapping the comment switches to the editor and opens the keyboard
    ((LinearLayout)itemView.findViewById(R.id.llAppealComment)).setOnClickListener(v -> {
      ((TextView)view.findViewById(R.id.tvAppealComment)).setVisibility(View.GONE);
      ((EditTextMultiLineImeOptions)view.findViewById(R.id.edtAppealComment)).setVisibility(View.VISIBLE);
      ((EditTextMultiLineImeOptions)view.findViewById(R.id.edtAppealComment)).setSelection(((EditTextMultiLineImeOptions)view.findViewById(R.id.edtAppealComment)).getText().length());
      ((EditTextMultiLineImeOptions)view.findViewById(R.id.edtAppealComment)).requestFocus();
      KeyboardHelper.INSTANCE.showKeyboard((EditTextMultiLineImeOptions)view.findViewById(R.id.edtAppealComment), 0L);
    });
    // On "done" the trimmed comment is saved if changed and shown as text again
    ((EditTextMultiLineImeOptions)itemView.findViewById(R.id.edtAppealComment)).setOnEditorActionListener((textView, actionId, event) -> {
      // Only the Done action saves; other editor actions fall through to return false untouched.
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        String comment = StringsKt.trim((CharSequence) ((EditTextMultiLineImeOptions)view.findViewById(R.id.edtAppealComment)).getText().toString()).toString();
        // The trimmed text is compared with the stored comment, so an unchanged comment, or one
        // differing only in surrounding spaces, is not sent; the editor still closes either way.
        if (!Intrinsics.areEqual(comment, UserPrefs.Companion.get().getAppealComment())) {
          onActionListener.updateAppearComment(comment);
        }
        Context viewContext = view.getContext();
        Intrinsics.checkNotNullExpressionValue(viewContext, "context");
        KeyboardHelper.INSTANCE.hideKeyboard(viewContext);
        ((EditTextMultiLineImeOptions)view.findViewById(R.id.edtAppealComment)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tvAppealComment)).setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(R.id.tvAppealComment)).setText(comment);
        ((EditTextMultiLineImeOptions)view.findViewById(R.id.edtAppealComment)).setText(comment);
      }
      // Returning false leaves the action unconsumed, so the TextView's default handling for it
      // still runs.
      return false;
    });
    ((EditTextMultiLineImeOptions)itemView.findViewById(R.id.edtAppealComment)).removeTextChangedListener((TextWatcher)this);
    ((EditTextMultiLineImeOptions)itemView.findViewById(R.id.edtAppealComment)).addTextChangedListener((TextWatcher)this);
    // The watcher was removed and re-added just above so a recycled holder never registers it
    // twice; it was not attached on a first bind when setText ran, so hint and counter are
    // refreshed here explicitly.
    checkShowHint();
    changeCountAppealComment();
  }
  
  @Override
  public void onTextChanged(@Nullable CharSequence sequence, int start, int before, int count) {}
}
