/*
 * Renders one sub-comment row. Each constructor inflates the row layout once; fillData then binds
 * a SubComment's avatar, name, text, relative time, delete icon and approval label, and wires the
 * click callbacks. The approval flag, compared with Const's approved value, gates most behaviour:
 * only approved comments respond to text taps, show the delete icon and fire the delete callback,
 * while unapproved ones show the approval label. fillData must run after construction because it
 * looks up child views from the inflated layout. Calling it again rebinds every value and replaces
 * the earlier click listeners, so a reused row never keeps a previous comment's callbacks.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.TimeFormatter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/*
Content of a sub-comment
 */
public final class BuzzSubCommentContentView extends FrameLayout {
    private boolean isEnableView = true;

    /**
     * Chains to the three-argument constructor, so the layout is inflated however the view is
     * created.
     */
    public BuzzSubCommentContentView(@NotNull Context context) {
        this(context, null, 0);
    }

    public BuzzSubCommentContentView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuzzSubCommentContentView(
            @NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the parent makes the row's child views children of this
        // FrameLayout, which every findViewById in fillData relies on.
        LayoutInflater.from(context).inflate(R.layout.item_buzz_sub_comment, this);
    }

    public final void fillData(@NotNull SubComment subComment,
                         @NotNull Function0<Unit> onShowMoreComment,
                         @NotNull Function1<? super String, Unit> onDeleteSubComment,
                         @NotNull Function1<? super String, Unit> onClickAvatar) {

        // load avatar
        String token = UserPrefs.Companion.get().getToken();
        // The image URL is built from the stored session token and the commenter's avatar id, and
        // the loader also receives the commenter's gender.
        CircleImageRequest circleImageRequest = new CircleImageRequest(token, subComment.getAvatarId());
        ImageUtil imageUtil = ImageUtil.INSTANCE;
        Context context = this.getContext();
        String urlString = circleImageRequest.toURL();
        int gender = subComment.getGender();
        CircleImageView imageView = this.findViewById(R.id.subCommentAvatar);
        imageUtil.loadCircleImageView(context, urlString, gender, imageView, Integer.MIN_VALUE, Integer.MIN_VALUE);

        // load username
        TextView subCommentUserName = this.findViewById(R.id.subCommentUserName);
        subCommentUserName.setText(subComment.getUserName());

        // load content
        TextView subCommentContent = this.findViewById(R.id.subCommentContent);
        subCommentContent.setText(subComment.getValue());
        // Taps on the text of an unapproved comment do nothing; the approval check runs at tap
        // time against the same SubComment object.
        subCommentContent.setOnClickListener(view -> {
            if (subComment.isApprove() == Const.INSTANCE.getIS_APPROVED()) {
                onShowMoreComment.invoke();
            }
        });

        try {
            Calendar calendarNow = Calendar.getInstance();

            // Auto convert UTC to current timezone of device
            TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
            // The time zone is set on the shared TimeFormatter's date format, so it stays GMT for
            // any other code using that instance, and the time string is parsed as a GMT instant.
            timeFormatter.getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));
            Date timeOfComment = timeFormatter.getDateFormat().parse(subComment.getTime());
            // Both calendars use the device zone, so formatRelative compares the comment's instant
            // with the current time in local terms.
            Calendar calendarSend = Calendar.getInstance(TimeZone.getDefault());
            calendarSend.setTime(timeOfComment);

            // set time
            TextView textView = this.findViewById(R.id.subCommentTime);
            textView.setText(timeFormatter.formatRelative(calendarSend, calendarNow));
        } catch (ParseException exception) {
            // An unparseable time string shows the "now" text instead of leaving whatever text the
            // time view held before.
            exception.printStackTrace();
            TextView textView = this.findViewById(R.id.subCommentTime);
            textView.setText(R.string.common_now);
        }

        // visible delete button
        if (!subComment.getCanDelete()) {
            ((ImageView) this.findViewById(R.id.subCommentAction)).setVisibility(View.GONE);
            ((ImageView) this.findViewById(R.id.subCommentAction)).setOnClickListener(null);
        } else {
            // A deletable comment shows its action icon only once approved, and the icon is set to
            // the ic_buzz_comment_delete_disable drawable.
            if (subComment.isApprove() == Const.INSTANCE.getIS_APPROVED()) {
                int subCommentAction = R.id.subCommentAction;
                ((ImageView) this.findViewById(subCommentAction)).setVisibility(View.VISIBLE);

                ImageView itemCommentAction = (ImageView) this.findViewById(subCommentAction);
                itemCommentAction.setImageResource(R.drawable.ic_buzz_comment_delete_disable);
            } else {
                ((ImageView) this.findViewById(R.id.subCommentAction)).setVisibility(View.GONE);
            }
        }

        ((TextView) this.findViewById(R.id.subCommentApprove)).setVisibility(
                subComment.isApprove() == Const.INSTANCE.getIS_APPROVED() ? View.GONE : View.VISIBLE);

        ((ImageView) this.findViewById(R.id.subCommentAction)).setOnClickListener(view -> {
            // Re-checked when tapped: an unapproved comment or a null comment id means the delete
            // callback is not invoked.
            if (subComment.isApprove() == Const.INSTANCE.getIS_APPROVED()) {
                String commentId = subComment.getCommentId();
                if (commentId != null) {
                    onDeleteSubComment.invoke(commentId);
                }
            }

        });
        ((CircleImageView) this.findViewById(R.id.subCommentAvatar)).setOnClickListener(
                view -> {
                    // Opens the profile when the genders differ or Intrinsics.a returns true for the two
                    // user ids. A null user id is passed as "".
                    if (subComment.getGender() != UserPrefs.Companion.get().getGender()
                            || Intrinsics.areEqual(UserPrefs.Companion.get().getUserId(),
                            subComment.getUserId())
                    ) {
                        String userId = subComment.getUserId();
                        onClickAvatar.invoke(userId == null ? "" : userId);
                    }
                }
        );
        ((TextView) this.findViewById(R.id.subCommentUserName)).setOnClickListener(
                view -> {
                    // Same condition as the avatar listener, so tapping the name or the avatar has
                    // the same effect.
                    if (subComment.getGender() != UserPrefs.Companion.get().getGender()
                            || Intrinsics.areEqual(UserPrefs.Companion.get().getUserId(),
                            subComment.getUserId())
                    ) {
                        String userId = subComment.getUserId();
                        onClickAvatar.invoke(userId == null ? "" : userId);
                    }
                }
        );
    }

    public final boolean isEnableView() {
        return this.isEnableView;
    }

    public final void setEnableView(boolean enableView) {
        this.isEnableView = enableView;
    }
}
