package com.project.ui.screens.listconversation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.utils.ImageUtil;
import com.base.views.EmojiTextView;
import com.caij.badge.BadgeTextView;
import com.project.MyApplication;
import com.project.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.project.customview.swipe.SwipeRevealLayout;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.chat.ChatUtils;
import com.project.ui.screens.chat.models.CallInfo;
import com.project.ui.screens.listconversation.model.response.ConversationItem;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;


import org.jetbrains.annotations.NotNull;

import unnamed.TimeFormatter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Binds one conversation row: selection mark, swipe state, relative time, unread badge, avatar,
 * name, error icon and a preview of the last message.
 */
public final class ConversationViewHolder extends RecyclerView.ViewHolder {
    public ConversationViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    private final CharSequence getCallIconAndContent(ConversationItem conversation) {
        CharSequence charSequence;
        ChatUtils chatUtils = ChatUtils.INSTANCE;
        String lastMessage = conversation.getLastMessage();
        // A null last message is parsed as "".
        if (lastMessage == null) {
            lastMessage = "";
        }
        CallInfo callInfo = chatUtils.getCallInfo(lastMessage);
        // For voip types 6 and 2, the duration goes into the end-of-call string and is computed
        // with isOwn inverted. Other types pass isOwn unchanged and show the duration text alone.
        if (callInfo.getVoipType() == 6 || callInfo.getVoipType() == 2) {
            charSequence = this.itemView.getResources().getString(R.string.voip_action_video_voice_end_new, chatUtils.getCallDuration(MyApplication.Companion.get(), callInfo, !conversation.isOwn()));
            Intrinsics.checkNotNullExpressionValue(charSequence, "{\n            itemView.r\u2026, !item.isOwn))\n        }");
        } else {
            charSequence = chatUtils.getCallDuration(MyApplication.Companion.get(), callInfo, conversation.isOwn());
        }
        return charSequence;
    }

    private final void showMessage(ConversationItem conversation) {
        Resources resources = this.itemView.getResources();
        String messageType = conversation.getMessageType();
        // Every recognised type returns early. A null or unrecognised type falls through to
        // showing the raw last message.
        if (messageType != null) {
            switch (messageType) {
                case "EVOICE":
                    ((EmojiTextView) this.itemView.findViewById(R.id.tvMessage)).setText(getCallIconAndContent(conversation));
                    return;
                case "CALLREQ": {
                    // For own messages the conversation's name is shown, otherwise the current
                    // user's name.
                    String contactInfo = conversation.isOwn() ? conversation.getName() : UserPrefs.Companion.get().getUserName();
                    String messageCall = StringsKt.equals(conversation.getLastMessage(), "voip_video", false) ? resources.getString(R.string.message_video_call_request, new Object[]{contactInfo}) : resources.getString(R.string.message_voice_call_request, new Object[]{contactInfo});
                    Intrinsics.checkNotNullExpressionValue(messageCall, "if (conversation.lastMes\u2026voice_call_request, name)");
                    ((EmojiTextView) this.itemView.findViewById(R.id.tvMessage)).setText(messageCall);
                    return;
                }
                case "LCT":
                    ((EmojiTextView) this.itemView.findViewById(R.id.tvMessage)).setText(R.string.chat_item_share_a_location);
                    return;
                case "STK":
                    ((EmojiTextView) this.itemView.findViewById(R.id.tvMessage)).setText(R.string.sticker);
                    return;
                case "WINK": {
                    CharSequence winkContent = conversation.getLastMessage();
                    // An empty or null wink text falls back to the message_wink string formatted
                    // with conversation.getName().
                    if (winkContent == null || winkContent.length() == 0) {
                        winkContent = resources.getString(R.string.message_wink, new Object[]{conversation.getName()});
                    }
                    ((EmojiTextView) this.itemView.findViewById(R.id.tvMessage)).setText(winkContent);
                    return;
                }
                case "EVIDEO":
                    ((EmojiTextView) this.itemView.findViewById(R.id.tvMessage)).setText(getCallIconAndContent(conversation));
                    return;
                case "SVOICE":
                    ((EmojiTextView) this.itemView.findViewById(R.id.tvMessage)).setText(getCallIconAndContent(conversation));
                    return;
                case "SVIDEO":
                    ((EmojiTextView) this.itemView.findViewById(R.id.tvMessage)).setText(getCallIconAndContent(conversation));
                    return;
                case "FILE": {
                    ChatUtils chatUtils = ChatUtils.INSTANCE;
                    String fileMessage = conversation.getLastMessage();
                    if (fileMessage == null) {
                        fileMessage = "";
                    }
                    String typeFile = chatUtils.getFileType(fileMessage);
                    EmojiTextView emojiTextView = (EmojiTextView) this.itemView.findViewById(R.id.tvMessage);
                    Context context = this.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    emojiTextView.setEmojiText(chatUtils.getMessageByFileType(typeFile, context));
                    return;
                }
                case "GIFT": {
                    List<String> blocks = null;
                    String giftMessage = conversation.getLastMessage();
                    if (giftMessage != null) {
                        // The gift message is split on "|" and the fourth field is the price. For
                        // "a|b|c|50" the price shown is 50; with no message, fewer than four
                        // fields or a fourth field that is not a number it is 0.
                        blocks = StringsKt.split(giftMessage, new String[]{"|"}, false, 0);
                    }
                    Integer parsedPrice = (blocks == null || blocks.size() < 4) ? null : StringsKt.toIntOrNull(blocks.get(3));
                    int openPrice = parsedPrice != null ? parsedPrice : 0;
                    String pointFormat = resources.getString(R.string.send_gift_price_not_free);
                    Intrinsics.checkNotNullExpressionValue(pointFormat, "resources.getString(R.st\u2026send_gift_price_not_free)");
                    // MessageFormat is used here, not String.format, so the
                    // send_gift_price_not_free pattern needs {0}-style placeholders.
                    String pointStr = MessageFormat.format(pointFormat, Integer.valueOf(openPrice));
                    String message = resources.getString(R.string.gift_message_display_recieve, new Object[]{pointStr});
                    Intrinsics.checkNotNullExpressionValue(message, "resources.getString(R.st\u2026isplay_recieve, pointStr)");
                    ((EmojiTextView) this.itemView.findViewById(R.id.tvMessage)).setText(message);
                    return;
                }
                default:
                    break;
            }
        }
        EmojiTextView messageView = (EmojiTextView) this.itemView.findViewById(R.id.tvMessage);
        String lastMessage = conversation.getLastMessage();
        messageView.setEmojiText(lastMessage != null ? lastMessage : "");
    }

    public final void fillData(@NotNull ConversationItem conversation, boolean isMultiSelection) {
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        // 0 and 8 are View.VISIBLE and View.GONE. Each bind also closes the swipe without
        // animation and locks dragging during multi-selection.
        this.itemView.findViewById(R.id.vSelection).setVisibility(isMultiSelection ? 0 : 8);
        this.itemView.findViewById(R.id.vSelection).setBackgroundResource(conversation.isSelected() ? R.drawable.ic_conversation_selected : R.drawable.ic_conversation_unselected);
        ((SwipeRevealLayout) this.itemView.findViewById(R.id.swipeItem)).close(false);
        ((SwipeRevealLayout) this.itemView.findViewById(R.id.swipeItem)).setLockDrag(isMultiSelection);
        CharSequence sentTime = conversation.getSentTime();
        // With a null or empty sent time, tvTime is left as it was.
        if (!(sentTime == null || sentTime.length() == 0)) {
            Calendar calendarSend = Calendar.getInstance(TimeZone.getDefault());
            Calendar calendarNow = Calendar.getInstance();
            // The shared date format is switched to GMT before parsing, so sentTime is read as GMT
            // and then compared against the current local time.
            TimeFormatter.INSTANCE.getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dateSend;
            try {
                dateSend = TimeFormatter.INSTANCE.getDateFormat().parse(conversation.getSentTime());
            } catch (ParseException e) {
                // ParseException is rethrown unchecked through sneakyThrow, so a malformed time
                // ends the bind with that exception.
                throw sneakyThrow(e);
            }
            calendarSend.setTime(dateSend);
            TextView textView = (TextView) this.itemView.findViewById(R.id.tvTime);
            TimeFormatter instance = TimeFormatter.INSTANCE;
            Intrinsics.checkNotNullExpressionValue(calendarSend, "calendarSend");
            Intrinsics.checkNotNullExpressionValue(calendarNow, "calendarNow");
            textView.setText(instance.formatRelativeTime(calendarSend, calendarNow));
        }
        BadgeTextView badgeTextView = (BadgeTextView) this.itemView.findViewById(R.id.badgeUnread);
        Intrinsics.checkNotNullExpressionValue(badgeTextView, "badgeUnread");
        ViewExtensionsKt.setNumberBage(badgeTextView, conversation.getUnreadNum());
        int avatarSize = this.itemView.getResources().getDimensionPixelSize(R.dimen.avatar_conversation_size);
        String avaId = conversation.getAvaId();
        // With a null avaId, or one for which StringsKt.n returns true, the gender placeholder is loaded
        // instead of a remote image.
        if (avaId == null || StringsKt.isBlank(avaId)) {
            ImageUtil imageUtil = ImageUtil.INSTANCE;
            Context context = this.itemView.getContext();
            int gender = conversation.getGender();
            CircleImageView avatarView = (CircleImageView) this.itemView.findViewById(R.id.ivAvatar);
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Intrinsics.checkNotNullExpressionValue(avatarView, "ivAvatar");
            imageUtil.loadGenderAvatar(context, gender, avatarView, avatarSize, avatarSize);
        } else {
            String token = UserPrefs.Companion.get().getToken();
            // A missing token becomes "" so the request can still be built.
            if (token == null) {
                token = "";
            }
            ImageRequest imageRequest = new ImageRequest(token, 1, conversation.getAvaId());
            ImageUtil imageUtil = ImageUtil.INSTANCE;
            Context context = this.itemView.getContext();
            // The request's toString() is the key passed to loadAvatarFromUrl.
            String imgKey = imageRequest.toString();
            int gender = conversation.getGender();
            CircleImageView avatarView = (CircleImageView) this.itemView.findViewById(R.id.ivAvatar);
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Intrinsics.checkNotNullExpressionValue(avatarView, "ivAvatar");
            imageUtil.loadAvatarFromUrl(context, imgKey, gender, avatarView, avatarSize, avatarSize);
        }
        // An empty or null name shows the default user name.
        CharSequence name = conversation.getName();
        ((TextView) this.itemView.findViewById(R.id.tvName)).setText((name == null || name.length() == 0) ? this.itemView.getResources().getString(R.string.notification_username_default) : conversation.getName());
        ((ImageView) this.itemView.findViewById(R.id.ivWarning)).setVisibility(conversation.isMsgError() ? 0 : 8);
        showMessage(conversation);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Compiles because T is inferred as RuntimeException at the call site. The declared return
        // type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
