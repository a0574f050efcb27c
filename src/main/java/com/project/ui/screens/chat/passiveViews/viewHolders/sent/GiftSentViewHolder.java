/*
 * Binds a sent gift message. After the base sent-row binding, it splits the message content on "|"
 * to get the gift image key and its price, then loads the gift image through a token-bearing
 * request. It shows a localized line built from the current user's name, the recipient's name and
 * the formatted price. Gift rows pass no resend callback, so taps on their status icon do nothing.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.sent;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.ImageUtil;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.prefers.UserPrefs;
import com.project.ui.models.ImageRequest;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.UserDataHolder;

import java.text.MessageFormat;
import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class GiftSentViewHolder extends BaseSentChat {
    @NotNull
    private final UserDataHolder userData;

    public GiftSentViewHolder(@NotNull UserDataHolder userData, @NotNull View containerView) {
        super(containerView, null, 2, null);
        this.userData = userData;
    }

    @Override
    public void fillData(@NotNull ChatMessage chatMessage) {
        super.fillData(chatMessage);
        String content = chatMessage.getContent();
        // With null content only the base fields are set, and the image and message text keep
        // their previous values.
        if (content != null) {
            // content is "image|...|...|price"
            List<String> parts = StringsKt.split(content, new String[]{"|"}, false, 0);
            // Kotlin's split returns at least one element for any string, so the image key is the
            // text before the first "|", or the whole content when there is none.
            String image = parts.size() > 0 ? parts.get(0) : "";
            int price = 0;
            // "a|b|c|250" yields 250, while "a|b|c" or a fourth part with a non-digit such as "-5"
            // leaves the price at 0.
            if (parts.size() >= 4) {
                String priceText = parts.get(3);
                if (TextUtils.isDigitsOnly(priceText)) {
                    try {
                        price = Integer.parseInt(priceText);
                    } catch (NumberFormatException e) {
                        // Reached for an empty fourth part, which isDigitsOnly accepts, or for
                        // digits too large for an int.
                        price = 0;
                    }
                }
            }

            String token = UserPrefs.Companion.get().getToken();
            // A missing token is sent as an empty string.
            ImageRequest request = new ImageRequest(token != null ? token : "", 4, image);
            ImageView imageView = (ImageView) getContainerView().findViewById(R.id.image);
            // mask 52 leaves the remaining optional parameters at their defaults
            ImageUtil.loadGiftImage$default(ImageUtil.INSTANCE, ViewExtensionsKt.getAppContext(), request.toString(),
                    0, imageView, 0, 0, 52, null);

            // MessageFormat formats the integer with locale grouping, so a price of 1000 can
            // appear as "1,000".
            String priceStr = MessageFormat.format(
                    ViewExtensionsKt.getAppContext().getString(R.string.send_gift_price_not_free),
                    Integer.valueOf(price));

            String msgText = ViewExtensionsKt.getAppContext().getString(
                    R.string.gift_message_display_format,
                    UserPrefs.Companion.get().getUserName(),
                    userData.getUserName(),
                    priceStr);

            ((TextView) getContainerView().findViewById(R.id.message)).setText(msgText);
        }
    }

    @NotNull
    public final UserDataHolder getUserData() {
        return userData;
    }
}
