/*
 * Renders one buzz comment row: avatar, name, text, relative time, approval label and delete
 * button. It wires taps on these to callbacks supplied by the caller. The first fillData binds a
 * top-level comment and hides the embedded sub-comment view; the second shows that view and hands
 * a SubComment to it. Click handlers check the approval state, isEnableView and UserPrefs when
 * tapped, not when bound. Each fillData call replaces the listeners set by earlier calls.
 */
package com.project.ui.screens.buzz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.Const;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.ui.screens.buzz.model.SubComment;
import com.project.ui.screens.buzz.model.objectholder.BuzzCommentContent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import unnamed.StringUtils;
import unnamed.TimeFormatter;
import kotlin.Unit;

public final class BuzzCommentContentView extends FrameLayout {
    @Nullable
    private Context mContext;
    /**
     * Gates only the reply tap and is read at click time, so toggling it after binding takes
     * effect at once. Delete and profile taps ignore it.
     */
    private boolean isEnableView = true;


    public BuzzCommentContentView(@NotNull Context context) {
        super(context);
        initView(context);
    }

    public BuzzCommentContentView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public BuzzCommentContentView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. It inflates the layout with this view as parent, so the
     * findViewById lookups in fillData find its children.
     */
    public final void initView(@Nullable Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_buzz_comment_content, this);
    }


    public final void fillData(@NotNull BuzzCommentContent commentContent,
                               @NotNull Function1<? super String, Unit> onComment,
                               @NotNull Function0<Unit> onShowMoreComment,
                               @NotNull Function1<? super String, Unit> onDeleteComment,
                               @NotNull Function1<? super String, Unit> onClickAvatar) {
        ((BuzzSubCommentContentView) this.findViewById(R.id.subCommentView)).setVisibility(View.GONE);

        // The session token is used only to build the avatar request URL when the comment has an
        // avatar id but no thumbnail URL.
        String token = UserPrefs.Companion.get().getToken();
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_comment_size);
        // Picks the avatar source in order: a non-empty thumbnail URL is loaded directly, a
        // missing or empty avatar id falls back to the gender default, and otherwise a URL is
        // built from the token and the avatar id.
        if (commentContent.getAvataUrlThumbnail().length() == 0) {
            if (StringUtils.isEmptyOrNull(commentContent.getAvtId())) {
                ImageUtil.INSTANCE.loadGenderAvatar(this.getContext(), commentContent.getGender(),
                        (CircleImageView) findViewById(R.id.ava_item_comment_item_list_buzz),
                        avatarSize, avatarSize);
            } else {
                CircleImageRequest urlGetAvatar = new CircleImageRequest(token, commentContent.getAvtId());
                ImageUtil.INSTANCE.loadCircleImageView(this.getContext(), urlGetAvatar.toURL(),
                        commentContent.getGender(),
                        (CircleImageView) findViewById(R.id.ava_item_comment_item_list_buzz), avatarSize, avatarSize);
            }

        } else {
            ImageUtil.INSTANCE.loadCircleImageView(this.getContext(), commentContent.getAvataUrlThumbnail(),
                    commentContent.getGender(),
                    (CircleImageView) findViewById(R.id.ava_item_comment_item_list_buzz), avatarSize, avatarSize);
        }
        ((TextView) findViewById(R.id.username_item_comment_item_list_buzz)).setText(commentContent.getUserName());
        ((TextView) findViewById(R.id.content_item_comment_item_list_buzz)).setText(commentContent.getCommentValue());
        // Sets the formatter's zone to GMT before parsing, so the comment time string is read as
        // GMT. It is then shown relative to the current device time.
        try {
            Calendar calendar_now = Calendar.getInstance();
            TimeFormatter.INSTANCE.getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = TimeFormatter.INSTANCE.getDateFormat().parse(commentContent.getCommentTime());
            Calendar calendar_send = Calendar.getInstance(TimeZone.getDefault());
            calendar_send.setTime(date);

            ((TextView) findViewById(R.id.time_write_item_comment_item_list_buzz))
                    .setText(TimeFormatter.INSTANCE.formatTimeAgo(calendar_send, calendar_now));
        } catch (ParseException e) {
            // An unparsable time string is shown as the "now" label instead of failing the whole
            // bind.
            e.printStackTrace();
            ((TextView) findViewById(R.id.time_write_item_comment_item_list_buzz)).setText(R.string.common_now);
        }
        // When the comment cannot be deleted, the button is hidden. When it can, the button is
        // shown only for approved comments, and with the disabled-style icon.
        if (commentContent.isCandelete() == Const.INSTANCE.getBUZZ_COMMENT_CANNOT_DELETE()) {
            ((ImageView) findViewById(R.id.delete_button_item_comment_item_list_buzz)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.delete_button_item_comment_item_list_buzz)).setOnClickListener(null);

        } else {
            if (commentContent.isApproved() == Const.INSTANCE.getIS_APPROVED()) {
                ((ImageView) findViewById(R.id.delete_button_item_comment_item_list_buzz)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.delete_button_item_comment_item_list_buzz))
                        .setImageResource(R.drawable.ic_buzz_comment_delete_disable);
            } else {
                ((ImageView) findViewById(R.id.delete_button_item_comment_item_list_buzz)).setVisibility(View.GONE);
            }
        }
        // The approval label is shown only while the comment is not approved.
        if (commentContent.isApproved() == Const.INSTANCE.getIS_APPROVED()) {
            ((TextView) findViewById(R.id.item_comment_approve)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.item_comment_approve)).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.tv_reply)).setOnClickListener(v -> {
            // Reply fires only when the comment is approved and the row is enabled. It passes the
            // comment id, not the user id.
            if (commentContent.isApproved() == Const.INSTANCE.getIS_APPROVED()) {
                if (this.isEnableView())
                    onComment.invoke(commentContent.getCommentId());
            }
        });

        ((ImageView) findViewById(R.id.delete_button_item_comment_item_list_buzz)).setOnClickListener(v -> {
            // The delete listener is set even when the button was hidden above, so the approval
            // check here keeps unapproved comments from being deleted.
            if (commentContent.isApproved() == Const.INSTANCE.getIS_APPROVED()) {
                onDeleteComment.invoke(commentContent.getCommentId());
            }
        });
        // Profiles open only for the other gender or for the current user's own comment
        ((CircleImageView) findViewById(R.id.ava_item_comment_item_list_buzz)).setOnClickListener(v -> {
            if (commentContent.getGender() != UserPrefs.Companion.get().getGender()
                    || Intrinsics.areEqual(UserPrefs.Companion.get().getUserId(), commentContent.getUserId())) {
                String userId = commentContent.getUserId();
                // A null user id is passed as an empty string, so the callback never receives
                // null.
                onClickAvatar.invoke(userId == null ? "" : userId);
            }
        });
        ((TextView) findViewById(R.id.username_item_comment_item_list_buzz)).setOnClickListener(v -> {
            // Uses the same gender or own-comment rule as the avatar tap, so tapping the name
            // opens the same profile.
            if (commentContent.getGender() != UserPrefs.Companion.get().getGender()
                    || Intrinsics.areEqual(UserPrefs.Companion.get().getUserId(), commentContent.getUserId())) {
                String userId = commentContent.getUserId();
                onClickAvatar.invoke(userId == null ? "" : userId);
            }
        });
    }


    /**
     * Shows the sub-comment view and delegates all binding and callbacks to it. The top-level
     * fields of this row are left as they were.
     */
    public final void fillData(@NotNull SubComment subComment,
                               @NotNull Function0<Unit> onShowMoreComment,
                               @NotNull Function1<? super String, Unit> onDeleteSubComment, @NotNull Function1<? super String, Unit> onClickAvatar) {
        ((BuzzSubCommentContentView) this.findViewById(R.id.subCommentView)).setVisibility(View.VISIBLE);
        ((BuzzSubCommentContentView) this.findViewById(R.id.subCommentView)).fillData(subComment, onShowMoreComment,
                onDeleteSubComment, onClickAvatar
        );

    }

    @Nullable
    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(@Nullable Context mContext) {
        this.mContext = mContext;
    }

    public final boolean isEnableView() {
        return this.isEnableView;
    }

    public final void setEnableView(boolean isEnableView) {
        this.isEnableView = isEnableView;
    }
}
