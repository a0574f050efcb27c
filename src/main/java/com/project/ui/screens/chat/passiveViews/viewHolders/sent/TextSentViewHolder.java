/*
 * Renders the text of a sent message into messageSend according to its msgType, then routes link
 * taps to onClickHyperLink. WINK and ordinary messages go through EmoticonUtils.convertTag and
 * renderMessage, while TEMPLATE messages show the raw content as plain text. userData only
 * supplies the name for the fallback wink text.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.sent;

import android.view.View;

import com.base.views.EmojiTextView;
import com.project.MyApplication;
import com.project.R;
import com.project.extensions.ViewExtensionsKt;
import com.project.ui.emoticon.util.EmoticonUtils;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.models.UserDataHolder;

import org.jetbrains.annotations.NotNull;

import unnamed.LinkClickMovementMethod;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextSentViewHolder extends BaseSentChat {
    @NotNull
    private final UserDataHolder userData;
    /**
     * Read through its getter when a link is tapped, so setOnClickHyperLink redirects taps for
     * rows that are already bound.
     */
    @NotNull
    private Function1<? super String, Unit> onClickHyperLink;

    public TextSentViewHolder(@NotNull UserDataHolder userData, @NotNull View containerView, @NotNull Function1<? super ChatMessage, Unit> onResend, @NotNull Function1<? super String, Unit> onClickHyperLink) {
        super(containerView, onResend);
        Intrinsics.checkNotNullParameter(userData, "userData");
        Intrinsics.checkNotNullParameter(containerView, "containerView");
        Intrinsics.checkNotNullParameter(onResend, "onResend");
        Intrinsics.checkNotNullParameter(onClickHyperLink, "onClickHyperLink");
        this.userData = userData;
        this.onClickHyperLink = onClickHyperLink;
    }

    @Override // com.project.ui.screens.chat.passiveViews.viewHolders.sent.BaseSentChat
    public void fillData(@NotNull ChatMessage chatMessage) {
        Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
        super.fillData(chatMessage);
        String content = chatMessage.getContent();
        // Null content and a null conversion both become empty strings, so every branch below
        // receives a non-null string.
        String str = "";
        if (content == null) {
            content = "";
        }
        EmoticonUtils.Companion companion = EmoticonUtils.Companion;
        String convertTag = companion.convertTag(content);
        if (convertTag == null) {
            convertTag = "";
        }
        if (Intrinsics.areEqual("WINK", chatMessage.getMsgType())) {
            // A WINK with non-empty converted text renders it and returns before the link handler
            // at the end is installed. Only an empty wink falls through to that step.
            if (convertTag.length() > 0) {
                ((EmojiTextView) getContainerView().findViewById(R.id.messageSend)).renderMessage(convertTag, true);
                return;
            } else {
                // An empty wink, such as a WINK whose content is null, shows message_wink_2 filled
                // with the user name from userData.
                MyApplication appContext = ViewExtensionsKt.getAppContext();
                Object[] formatArgs = new Object[1];
                formatArgs[0] = this.userData.getUserName();
                String string = appContext.getString(R.string.message_wink_2, formatArgs);
                Intrinsics.checkNotNullExpressionValue(string, "AppContext.getString(R.s…ink_2, userData.userName)");
                ((EmojiTextView) getContainerView().findViewById(R.id.messageSend)).renderMessage(string, true);
            }
        } else if (Intrinsics.areEqual("TEMPLATE", chatMessage.getMsgType())) {
            // TEMPLATE skips both convertTag and renderMessage and sets the original content
            // unchanged.
            EmojiTextView emojiTextView = (EmojiTextView) getContainerView().findViewById(R.id.messageSend);
            String content2 = chatMessage.getContent();
            if (content2 != null) {
                str = content2;
            }
            emojiTextView.setText(str);
        } else {
            ((EmojiTextView) getContainerView().findViewById(R.id.messageSend)).renderMessage(convertTag, true);
        }
        ((EmojiTextView) getContainerView().findViewById(R.id.messageSend)).setMovementMethod(new LinkClickMovementMethod() {
            // Each fill installs a fresh movement method whose link taps pass the URL to whatever
            // callback is current at tap time.
            @Override
            public void onLinkClick(@NotNull String url) {
                Intrinsics.checkNotNullParameter(url, "url");
                TextSentViewHolder.this.getOnClickHyperLink().invoke(url);
            }
        });
    }

    @NotNull
    public final Function1<String, Unit> getOnClickHyperLink() {
        return (Function1<String, Unit>) this.onClickHyperLink;
    }

    @NotNull
    public final UserDataHolder getUserData() {
        return this.userData;
    }

    public final void setOnClickHyperLink(@NotNull Function1<? super String, Unit> onClickHyperLink) {
        Intrinsics.checkNotNullParameter(onClickHyperLink, "<set-?>");
        this.onClickHyperLink = onClickHyperLink;
    }
}
