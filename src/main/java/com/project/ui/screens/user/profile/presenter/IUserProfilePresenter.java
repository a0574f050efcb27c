/*
 * Declares the presenter contract for a user profile pager that has a chat box, tied to
 * IUserProfileView. It handles sticker selection, the broadcast receivers for chat and chat
 * templates, typing and emoji input, sending, paging between users and the enabled state of the
 * view. Receivers are set up and removed through matching register and unregister methods.
 */
package com.project.ui.screens.user.profile.presenter;

import android.content.Context;
import android.text.Editable;

import com.project.services.ChatService;
import com.project.ui.screens.IPresenter;
import com.project.ui.screens.backstage.models.UserInfoResponse;
import com.project.ui.screens.user.profile.view.IUserProfileView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface IUserProfilePresenter extends IPresenter<IUserProfileView> {

    void selectSticker();

    void stickerContent(@NotNull String packageId);

    /**
     * The broadcast registration methods take a Context and should be paired with
     * unRegisterBroadcastChat on the same Context.
     */
    void registerBroadcastChat(@NotNull Context context);

    void unRegisterBroadcastChat(@NotNull Context context);

    /**
     * Unlike the chat broadcast pair, the template receiver pair takes no Context.
     */
    void registerReceiverChatTemplate();

    void unregisterReceiverChatTemplate();

    /**
     * Takes the list of users to page through, with an id that goes along with that list.
     */
    void setData(@NotNull ArrayList<UserInfoResponse> arrayList, @NotNull String id);

    void setReceiverId(@NotNull String receiverId);

    /**
     * start and before take the same meaning as the TextWatcher onTextChanged parameters.
     */
    void handleChatTextChanged(@NotNull String text, int start, int before);

    void handleDisplayButtonChangePager(int currentTotal, int currentPosition);

    /**
     * oldSize is the list size before the load, which lets the implementation tell which items are
     * new.
     */
    void loadMore(int oldSize, int currentPosition);

    void checkEnableView(@NotNull UserInfoResponse data);

    boolean isEnableView();

    void setEnableView(boolean enableView);

    void updateData(@NotNull UserInfoResponse item, int position);

    void handleChatTextSelectedEmoji(@NotNull String emKey, int start, int lengthText);

    void sendMessage(@NotNull Editable s, @NotNull Context context);

    void changePage(int position, int currentPosition, boolean isFirstMessage);

    /**
     * Lets the host replace the ChatService used for sending after the presenter has been created.
     */
    void changeChatService(@NotNull ChatService chatService);

    void resetCurrentTemplate();

    void handleDisplayQuickChat();

    void setIsOnTextChange(boolean isOnTextChange);

    void updateLengthTextChange(int lengthText);

    void onDestroyView();
}
