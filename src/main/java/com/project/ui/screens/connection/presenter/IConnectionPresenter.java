/*
 * Declares the operations that a connection-screen presenter offers to its IConnectionView. These
 * cover registering and unregistering chat broadcast receivers with a caller-supplied Context, and
 * following the lifecycle through resume, pause and view destruction. They also cover loading,
 * refreshing and scrolling the list, switching tabs, sending text or sticker messages to a user
 * id, and starting video or voice calls.
 */
package com.project.ui.screens.connection.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;

import com.project.services.ChatService;
import com.project.ui.screens.IPresenter;
import com.project.ui.screens.connection.view.IConnectionView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.PageNavigator;

public interface IConnectionPresenter extends IPresenter<IConnectionView> {
    void registerBroadcastChat(@NotNull Context context);

    void unRegisterBroadcastChat(@NotNull Context context);

    void onResume();

    void loadList(boolean reload);

    void refresh();

    void onDestroyView();

    void onPause();

    void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void sendMessage(@NotNull String userId, @NotNull String message, @NotNull Spanned content);

    void sendStickerMessage(@NotNull String userId, @NotNull String sticker, @NotNull String content);

    void registerReceiverChatTemplate();

    void unregisterReceiverChatTemplate();

    void setChatService(@Nullable ChatService chatService);

    void changeTab(boolean leftTab);

    /**
     * Both call methods take the Activity that starts the call, and the PageNavigator may be null.
     */
    void makeVideoCall(@NotNull String userId, @NotNull Activity activity, @Nullable PageNavigator navigator);

    void makeVoiceCall(@NotNull String userId, @NotNull Activity activity, @Nullable PageNavigator navigator);
}
