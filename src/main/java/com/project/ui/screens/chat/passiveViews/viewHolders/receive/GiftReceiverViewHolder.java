/*
 * Binds a received gift row. It shows the sender's name, the time as HH:mm and the sender's avatar
 * with a click callback. When the message has content, it also shows a gift image and a sentence
 * naming sender, recipient and price. The content is a '|'-separated record: its first field goes
 * into an image request, and its fourth field is the price. fillData parses it again on every
 * bind. The avatar callback is a mutable field read at click time.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.receive;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.project.CircleImageRequest;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.UserDataHolder;
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.MessageFormat;
import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import unnamed.TimeFormatter;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class GiftReceiverViewHolder extends ChatViewHolder {
    @NotNull
    private final UserDataHolder userData;
    @NotNull
    private final View containerView;
    @NotNull
    private Function0<Unit> onAvatarClick;

    public GiftReceiverViewHolder(@NotNull UserDataHolder userData, @NotNull View containerView,
            @NotNull Function0<Unit> onAvatarClick) {
        super(containerView);
        this.userData = userData;
        this.containerView = containerView;
        this.onAvatarClick = onAvatarClick;
    }

    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {

        ((TextView) containerView.findViewById(R.id.name)).setText(userData.getUserName());
        String time = chatMessage.getTimeStamp();
        if (time == null) {
            time = "";
        }
        // A null or empty timestamp shows an empty time without calling the formatter.
        if (!time.isEmpty()) {
            TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
            time = timeFormatter.formatTime(
                    time,
                    timeFormatter.getInputPattern(),
                    "HH:mm");
        }
        ((TextView) containerView.findViewById(R.id.timeReceiveGift)).setText(time);

        // The avatar request pairs the session token, as returned, with the sender's avatar id.
        CircleImageRequest imageRequest = new CircleImageRequest(UserPrefs.Companion.get().getToken(),
                userData.getAvatarId());

        // 48 marks the two trailing size arguments as defaults
        ImageUtil.loadAvatar$default(
                ImageUtil.INSTANCE,
                containerView.getContext(),
                imageRequest.toURL(),
                (CircleImageView) containerView.findViewById(R.id.avatar),
                UserPrefs.Companion.get().getGender(),
                0,
                0,
                48,
                null);
        ((CircleImageView) containerView.findViewById(R.id.avatar)).setOnClickListener(view -> onAvatarClick.invoke());

        String giftContent = chatMessage.getContent();
        // A null content leaves the gift image and message text as already set on the row.
        if (giftContent != null) {
            // '|'-separated fields: the gift image comes first, its price fourth
            List split = StringsKt.split(giftContent, new String[]{"|"}, false, 0);
            // Content with no '|' splits into one field, so the whole string becomes the image
            // data.
            String imageData = split.size() > 0 ? (String) split.get(0) : "";
            int pointStr;
            String price;
            // The price stays 0 when there are fewer than four fields or the fourth field has a
            // non-digit character. It is also 0 when the fourth field is empty, which passes
            // isDigitsOnly but gives null from toIntOrNull, or when it is too large for an int.
            // For example, a|b|c|150 gives 150 and a|b|c|1x gives 0.
            if (split.size() >= 4 && TextUtils.isDigitsOnly(price = (String) split.get(3))) {
                Integer parsedPrice = StringsKt.toIntOrNull(price);
                pointStr = parsedPrice != null ? parsedPrice : 0;
            } else {
                pointStr = 0;
            }
            String token = UserPrefs.Companion.get().getToken();
            // A missing token becomes an empty string for the gift image request, unlike the
            // avatar request above.
            ImageRequest imageRequestDrawGift = new ImageRequest(token != null ? token : "", 4, imageData);

            // 52 leaves the placeholder and the two size arguments at their defaults
            ImageUtil.loadImage$default(
                    ImageUtil.INSTANCE,
                    ViewExtensionsKt.getAppContext(),
                    imageRequestDrawGift.toString(),
                    0,
                    (ImageView) containerView.findViewById(R.id.image),
                    0,
                    0,
                    52,
                    null);

            // MessageFormat formats the integer with the default locale's number format, so a
            // price of 1500 can appear as 1,500.
            String priced = MessageFormat.format(
                    ViewExtensionsKt.getAppContext().getString(R.string.send_gift_price_not_free), pointStr);
            // The display format receives the sender's name, then the current user's name, then
            // the priced text, in that order.
            String content = ViewExtensionsKt.getAppContext().getString(
                    R.string.gift_message_display_format,
                    userData.getUserName(),
                    UserPrefs.Companion.get().getUserName(),
                    priced);

            ((TextView) containerView.findViewById(R.id.message)).setText(content);
        }
    }

    @NotNull
    public View getContainerView() {
        return containerView;
    }

    @NotNull
    public final Function0<Unit> getOnAvatarClick() {
        return onAvatarClick;
    }

    @NotNull
    public final UserDataHolder getUserData() {
        return userData;
    }

    public final void setOnAvatarClick(@NotNull Function0<Unit> onAvatarClick) {
        this.onAvatarClick = onAvatarClick;
    }
}
