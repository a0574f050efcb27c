/*
 * Declares everything a chat screen presenter offers its IChatView, extending IPresenter with that
 * view type. The methods cover lifecycle steps, loading and sending messages and media, voice
 * recording driven by touch events, audio and video playback, and actions on another user such as
 * block, favorite, report and memo edits. They also cover registering and unregistering broadcast
 * and listener hooks in matching pairs. Most actions are keyed by a friend or user id string, and
 * the interface itself fixes no call order or thread.
 */
package com.project.ui.screens.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyremex.model.MediaItem;
import com.project.services.ChatService;
import com.project.ui.screens.IPresenter;
import com.project.ui.screens.chat.models.ChatMessage;
import com.project.ui.screens.chat.model.ChatUser;
import com.project.ui.screens.chat.passiveViews.adapter.ChatAdapter;
import com.project.ui.screens.chat.view.IChatView;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IChatPresenter extends IPresenter<IChatView> {
    /**
     * The ChatService arrives through this setter, separately from the view attached through
     * IPresenter.
     */
    void setChatService(@NotNull ChatService chatService);

    void onStart();

    void onStop();

    void onDestroyView();

    void checkAutoFillDefaultTemplate();

    void resetCurrentTemplate();

    void setCurrentInputMessage(@NotNull Spanned spanned);

    /**
     * The Context may be null here, unlike the Activity parameters elsewhere, so an implementation
     * has to handle a null context.
     */
    void registerLocalBroadcast(@Nullable Context context);

    void registerRecordListener();

    void unRegisterRecordListener();

    /**
     * The touch handlers accept a nullable view and event, and startRecord is declared apart from
     * them.
     */
    void touchDown(@Nullable View view, @Nullable MotionEvent motionEvent);

    void touchMove(@Nullable View view, @Nullable MotionEvent motionEvent);

    void startRecord();

    void touchUp(@Nullable View view, @Nullable MotionEvent motionEvent);

    void deleteFileRecord();

    /**
     * Both permission checks need a non-null Activity and report their answer as a boolean.
     */
    boolean isPermissionRecord(@NotNull Activity activity);

    boolean isPermissionGrant(@NotNull Activity activity);

    void clickChatCall(@Nullable LinearLayout linearLayout);

    void clickChatMemo(@Nullable LinearLayout linearLayout);

    void clickChatMore(@Nullable LinearLayout linearLayout);

    void initFriendInfo(@NotNull ChatUser chatUser);

    void setIsOnTextChange(boolean isOnTextChange);

    void refreshMemo(@NotNull String userId);

    void requestBasicInfo(@NotNull String userId);

    void onBlock(@NotNull String userId);

    void onFavorite(@NotNull String userId);

    void onReport(@NotNull String userId, int type);

    void unregisterScreenReceiver(@NotNull Activity activity);

    /**
     * Registering needs the adapter and friend id, while unregisterScreenReceiver needs only the
     * activity.
     */
    void registerScreenReceiver(@NotNull Activity activity, @NotNull ChatAdapter chatAdapter, @NotNull String friendId);

    void registerStickerBroadcastListener();

    void unRegisterStickerBroadcastListener();

    void sendStickerMessage(@NotNull String stickerId);

    void checkShowTutorialFirst();

    void checkShowTutorialFinishCall();

    void checkShowTutorialGet();

    void removeMessageFromDb(@NotNull String type);

    /**
     * Both unlock calls pair an int request code with the message, and onActivityResult also
     * receives a request code.
     */
    void requestUnlock(int requestCode, @NotNull ChatMessage chatMessage);

    void requestCheckUnlock(int requestCode, @NotNull ChatMessage chatMessage);

    /**
     * The message may be null here, but the adapter is required.
     */
    void updateMedia(@Nullable ChatMessage chatMessage, @NotNull ChatAdapter chatAdapter);

    void loadMessageDb(@NotNull String friendId);

    void saveCurrentChattingID(@NotNull String friendId);

    void sendBroadcastClearNotiListConversation(@NotNull String userId);

    /**
     * getHistory takes a cursor message id, while getNewMessage takes the last message id.
     */
    void getHistory(@NotNull String friendId, @NotNull String cursorMessageId);

    void getNewMessage(@NotNull String friendId, @NotNull String lastMessageId);

    void sendTyping(@NotNull String friendId);

    void registerReceiveChatListener();

    void unRegisterReceiveChatListener();

    void resend(@NotNull String messageId);

    /**
     * The list holds MediaItem objects, and both an int type and a string data type are passed
     * with it.
     */
    void sendMutipleFile(@NotNull ArrayList<MediaItem> filePath, int type, @NotNull String dataType);

    void playVideo(@NotNull ChatMessage chatMessage);

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onPlayAudio(@NotNull ChatMessage chatMessage);

    void onStopAudio();

    /**
     * The input is passed both as a plain string and as the Editable it came from, along with a
     * message id.
     */
    void sendMessage(@NotNull String messageId, @NotNull String input, @NotNull Editable editable);

    void sendPhoTo(@NotNull String input, @NotNull String filePath, @NotNull File file);

    void sendVideo(@NotNull String input, @NotNull String filePath, @NotNull File file);

    void setStatusBottomCall(boolean status);

    void updateMemo(@NotNull String memo, @NotNull String userId);
}
