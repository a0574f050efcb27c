/*
 * Binds a list of notification items into RecyclerView rows, one layout for every row. Items enter
 * through appendList, which merges new items and skips ones already held by equals, or through
 * removeAllConverstation, which empties the list. Each bind passes the item and its position to
 * ViewHolder.fillData, which picks the text and icon from the item's numeric type, shows a
 * relative time, and resets the content view's click state first because holders are recycled.
 * Taps on a row or on its plain text call onItemClick with the item found at that position when
 * tapped. Type 5 also makes the user name a link that calls onUserNameCLick with the user id.
 */
package com.project.ui.screens.notification.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.screens.notification.model.NotificationItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.TimeFormatter;

public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * The adapter owns this list, and adapter positions index straight into it. Each method that
     * changes it then calls notifyDataSetChanged.
     */
    private ArrayList<NotificationItem> listNotification;
    private Context mContext;
    /**
     * The setters below replace both listeners. Click handlers fetch them through the getters at
     * tap time, so a replaced listener takes effect for rows already bound.
     */
    private Function1<? super NotificationItem, Unit> onItemClick;
    private Function1<? super String, Unit> onUserNameCLick;

    public NotificationAdapter(@NotNull Context context, @NotNull Function1<? super NotificationItem, Unit> onItemClick, @NotNull Function1<? super String, Unit> onUserNameCLick) {
        this.mContext = context;
        this.onItemClick = onItemClick;
        this.onUserNameCLick = onUserNameCLick;
        // The list starts empty, so the first appendList call takes the plain addAll path.
        this.listNotification = new ArrayList<>();
    }

    public final void appendList(@NotNull ArrayList<NotificationItem> listConversationNew) {
        // An empty list takes the whole batch as-is, duplicates inside it included. Otherwise each
        // new item is checked with contains, a linear equals scan, so merging n items into m costs
        // up to about n*m comparisons. Example: [A, B] plus [B, C] gives [A, B, C], and [A] plus
        // [C, C] gives [A, C], because the first C is present before the second is checked.
        if (this.listNotification.isEmpty()) {
            this.listNotification.addAll(listConversationNew);
        } else {
            int size = listConversationNew.size();
            for (int i = 0; i < size; i++) {
                if (!this.listNotification.contains(listConversationNew.get(i))) {
                    this.listNotification.add(listConversationNew.get(i));
                }
            }
        }
        // The whole list is refreshed, not just the inserted range, even when the merge added
        // nothing.
        notifyDataSetChanged();
    }

    /**
     * Returns the same count as getItemCount, for callers outside the RecyclerView contract.
     */
    public final int getCountFromAdapter() {
        return this.listNotification.size();
    }

    @Override
    public int getItemCount() {
        return this.listNotification.size();
    }

    @Nullable
    public final NotificationItem getItemFromAdapter(int i) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside the list; it does
        // not return null.
        return this.listNotification.get(i);
    }

    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    @NotNull
    public final Function1<NotificationItem, Unit> getOnItemClick() {
        // The cast is unchecked. A function that accepts a supertype of NotificationItem also
        // accepts a NotificationItem, so invoking it with one matches the stored type.
        return (Function1<NotificationItem, Unit>) this.onItemClick;
    }

    @NotNull
    public final Function1<String, Unit> getOnUserNameCLick() {
        return (Function1<String, Unit>) this.onUserNameCLick;
    }

    /**
     * After clearing, the next appendList takes the addAll path, without duplicate checks.
     */
    public final void removeAllConverstation() {
        this.listNotification.clear();
        notifyDataSetChanged();
    }

    public final void setMContext(@NotNull Context context) {
        this.mContext = context;
    }

    public final void setOnItemClick(@NotNull Function1<? super NotificationItem, Unit> function1) {
        this.onItemClick = function1;
    }

    public final void setOnUserNameCLick(@NotNull Function1<? super String, Unit> function1) {
        this.onUserNameCLick = function1;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int i) {
        // The position goes along with the item so that click handlers can look the item up again
        // in the list when tapped.
        viewHolder.fillData(this.listNotification.get(i), i);
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // The view type argument is ignored, and every row inflates item_list_notification.
        return new ViewHolder(ViewExtensionsKt.inflate(viewGroup, R.layout.item_list_notification));
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View view) {
            super(view);
        }

        /**
         * Runs on every bind of a possibly recycled holder, so it sets each listener and text
         * again rather than relying on earlier state.
         */
        public final void fillData(@Nullable NotificationItem notificationItem, int i) {
            int iconRes;
            ((LinearLayout) this.itemView.findViewById(R.id.rl_notification)).setOnClickListener(view -> onRowClick(i));
            // With a null item nothing below runs, and the row keeps whatever text, icon and time
            // it showed before.
            if (notificationItem != null) {
                String userName = notificationItem.getUserName();
                // A null name becomes "". In type 5, indexOf then finds "" at 0, so start and end
                // are both 0 and a zero-width span is attached.
                if (userName == null) {
                    userName = "";
                }
                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setOnClickListener(null);
                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setMovementMethod(null);
                // setOnClickListener(null) still leaves the text clickable, which would keep taps
                // from reaching the row.
                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setClickable(false);
                // Only the listed type codes get specific text; each branch sets the content text
                // and picks an icon for the shared setImageResource call after the switch.
                int type = notificationItem.getType();
                switch (type) {
                    case 5: {
                        String string = NotificationAdapter.this.getMContext().getString(R.string.buzz_liked_to_notification);
                        String format = String.format(string, userName);
                        // This finds the first case-sensitive occurrence of the name in the
                        // formatted text. If the formatted text were "Ann liked your buzz", start
                        // would be 0.
                        int start = StringsKt.indexOf(format, userName, 0, false);
                        // Despite its name, this is the end index of the name, not its length; for
                        // "Ann" at 0 it is 3.
                        int length = userName.length() + start;
                        // The link is added when the name ends within the text. For example, text
                        // of length 20 with "Ann" at 17 ends at 20, so the link is still added.
                        if (start < 0 || length > format.length()) {
                            ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(format);
                        } else {
                            // The formatted text is copied into a Spannable so that a clickable
                            // span can cover only the name.
                            Spannable newSpannable = Spannable.Factory.getInstance().newSpannable(format);
                            // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at
                            // either edge is not covered by the link. The link only works because
                            // LinkMovementMethod is set afterwards.
                            newSpannable.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NotNull View widget) {
                                    // The user id is read when tapped. A null id makes the tap do
                                    // nothing.
                                    String userId = notificationItem.getUserId();
                                    if (userId != null) {
                                        NotificationAdapter.this.getOnUserNameCLick().invoke(userId);
                                    }
                                }
                            }, start, length, 33);
                            ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(newSpannable);
                            ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setMovementMethod(LinkMovementMethod.getInstance());
                            ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setOnClickListener(view -> onContentClick(i));
                        }
                        // Type 5 keeps the like icon whether or not the link was added.
                        iconRes = R.mipmap.ic_notification_like_buzz;
                        break;
                    }
                    // Type 7 shows the formatted text without a link; the movement method stays
                    // null from the reset above.
                    case 7: {
                        String string = NotificationAdapter.this.getMContext().getString(R.string.buzz_responded_to_notification);
                        String format = String.format(string, userName);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(format);
                        iconRes = R.mipmap.ic_notification_comment_buzz;
                        break;
                    }
                    case 15: {
                        String string = NotificationAdapter.this.getMContext().getString(R.string.image_approved);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        iconRes = R.mipmap.ic_notification_image_approved;
                        break;
                    }
                    // Formats with zero arguments, so the string's specifiers are processed with
                    // nothing to fill them.
                    case 16: {
                        String string = NotificationAdapter.this.getMContext().getString(R.string.image_approved);
                        String format = String.format(string, Arrays.copyOf(new Object[0], 0));
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(format);
                        iconRes = R.mipmap.ic_notification_image_approved;
                        break;
                    }
                    case 21: {
                        String string = NotificationAdapter.this.getMContext().getString(R.string.denied_image_buzz);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        iconRes = R.mipmap.ic_notification_image_approved;
                        break;
                    }
                    case 22: {
                        String string = NotificationAdapter.this.getMContext().getString(R.string.denied_backstage);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        iconRes = R.mipmap.ic_notification_image_approved;
                        break;
                    }
                    // These eight types share the free-page icon. The inner switch lists the same
                    // eight codes, so exactly one of its cases always sets the text.
                    case 18:
                    case 32:
                    case 36:
                    case 37:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                        switch (type) {
                            case 18: {
                                // Type 18 shows the item's own content instead of a string
                                // resource, and a null content becomes an empty line.
                                String content = notificationItem.getContent();
                                if (content == null) {
                                    content = "";
                                }
                                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(content);
                                break;
                            }
                            case 32: {
                                String string = NotificationAdapter.this.getMContext().getString(R.string.denied_user_info);
                                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                                break;
                            }
                            case 36: {
                                String string = NotificationAdapter.this.getMContext().getString(R.string.message_mission_completed);
                                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                                break;
                            }
                            case 37: {
                                String string = NotificationAdapter.this.getMContext().getString(R.string.warning_video);
                                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                                break;
                            }
                            case 53: {
                                String string = NotificationAdapter.this.getMContext().getString(R.string.file_deleted);
                                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                                break;
                            }
                            // Types 54 and 55 show the same text, formatted with the user name.
                            case 54:
                            case 55: {
                                String string = NotificationAdapter.this.getMContext().getString(R.string.notify_received_real_gift_list);
                                String format = String.format(string, userName);
                                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(format);
                                break;
                            }
                            case 56: {
                                String string = NotificationAdapter.this.getMContext().getString(R.string.notify_canceled_real_gift);
                                ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                                break;
                            }
                        }
                        iconRes = R.mipmap.ic_notification_from_free_page;
                        break;
                    // Types 19, 20 and 24 to 29 share the comment icon and differ only in text.
                    case 19: {
                        iconRes = R.mipmap.ic_notification_comment_buzz;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.buzz_created_notification);
                        String format = String.format(string, userName);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(format);
                        break;
                    }
                    case 20: {
                        iconRes = R.mipmap.ic_notification_comment_buzz;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.reply_comment_responded_to_notification);
                        String format = String.format(string, userName);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(format);
                        break;
                    }
                    case 24: {
                        iconRes = R.mipmap.ic_notification_comment_buzz;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.approve_text_buzz);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        break;
                    }
                    case 25: {
                        iconRes = R.mipmap.ic_notification_comment_buzz;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.denied_text_buzz);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        break;
                    }
                    case 26: {
                        iconRes = R.mipmap.ic_notification_comment_buzz;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.approve_comment);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        break;
                    }
                    case 27: {
                        iconRes = R.mipmap.ic_notification_comment_buzz;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.denied_comment);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        break;
                    }
                    case 28:
                    case 29: {
                        iconRes = R.mipmap.ic_notification_comment_buzz;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.approve_sub_comment);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        break;
                    }
                    // Types 12 and 23 show the same online text with the user name.
                    case 12:
                    case 23: {
                        iconRes = R.mipmap.ic_notification_online_alert;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.came_online_notification);
                        String format = String.format(string, userName);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(format);
                        break;
                    }
                    // Types 30, 31, 33 and 34 reuse the online-alert icon with fixed texts.
                    case 30: {
                        iconRes = R.mipmap.ic_notification_online_alert;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.approve_user_info);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        break;
                    }
                    case 31: {
                        iconRes = R.mipmap.ic_notification_online_alert;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.apart_of_user_info);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        break;
                    }
                    case 33: {
                        iconRes = R.mipmap.ic_notification_online_alert;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.denied_appeal_comment);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        break;
                    }
                    case 34: {
                        iconRes = R.mipmap.ic_notification_online_alert;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.approve_appeal_comment);
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(string);
                        break;
                    }
                    case 13: {
                        iconRes = R.mipmap.ic_notification_point_bonus;
                        String string = NotificationAdapter.this.getMContext().getString(R.string.earned_point_notification);
                        // The point value is passed to the template as a string: a point value of
                        // 50 becomes "50".
                        String format = String.format(string, String.valueOf(notificationItem.getPoint()));
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText(format);
                        break;
                    }
                    // Unlisted types show empty text and the default icon.
                    default:
                        ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).setText("");
                        // Unknown types still get an icon, so the row does not keep the icon of a
                        // recycled item.
                        iconRes = R.mipmap.ic_notification_comment_buzz;
                        break;
                }
                // The time is read as a CharSequence only for the null-or-empty test; the String
                // getter is read again to parse it.
                CharSequence time = notificationItem.getTime();
                ((ImageView) this.itemView.findViewById(R.id.img_notification_type)).setImageResource(iconRes);
                // A null or empty time clears the label, so a recycled row does not keep the
                // previous item's time.
                if (!(time == null || time.length() == 0)) {
                    TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                    String itemTime = notificationItem.getTime();
                    Date parseDate = timeFormatter.parseDate(itemTime);
                    // Calendar.getInstance() with no argument also uses the default time zone, so
                    // both calendars share the device zone when the elapsed time is measured.
                    Calendar startDateTime = Calendar.getInstance(TimeZone.getDefault());
                    startDateTime.setTime(parseDate);
                    Calendar calendarNow = Calendar.getInstance();
                    // The context is passed so that the relative-time text can come from
                    // resources.
                    String formatTimeAgo = timeFormatter.formatTimeAgo(NotificationAdapter.this.getMContext(), startDateTime, calendarNow);
                    ((TextView) this.itemView.findViewById(R.id.tv_notification_time)).setText(formatTimeAgo);
                } else {
                    ((TextView) this.itemView.findViewById(R.id.tv_notification_time)).setText("");
                }
            }
        }

        /**
         * The item is looked up again at tap time from the bound position, not taken from the
         * value passed to fillData.
         */
        private void onRowClick(int i) {
            Function1<NotificationItem, Unit> listener = NotificationAdapter.this.getOnItemClick();
            NotificationItem notificationItem = NotificationAdapter.this.listNotification.get(i);
            listener.invoke(notificationItem);
        }

        private void onContentClick(int i) {
            // A tap on the user-name link leaves a selection; only plain taps open the item
            if (((TextView) this.itemView.findViewById(R.id.tv_notification_content)).getSelectionStart() == -1 && ((TextView) this.itemView.findViewById(R.id.tv_notification_content)).getSelectionEnd() == -1) {
                // A tap that hit the link leaves a selection, so only plain taps reach here, and
                // they behave like a row tap.
                Function1<NotificationItem, Unit> listener = NotificationAdapter.this.getOnItemClick();
                NotificationItem notificationItem = NotificationAdapter.this.listNotification.get(i);
                listener.invoke(notificationItem);
            }
        }
    }
}
