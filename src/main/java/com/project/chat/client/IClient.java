/*
 * Declares three groups of operations: sending (authentication, messages, typing and erasing
 * signals, winks, stickers, locations, read marks, status changes), asking for state
 * (acquaintance, friend-list and single-friend status, offline messages, inbox and outbox logs
 * from a date) and registering one listener per message kind.
 */
package com.project.chat.client;

import com.project.chat.listeners.IAuthenListener;
import com.project.chat.listeners.ICMDListener;
import com.project.chat.listeners.ICallListener;
import com.project.chat.listeners.IChatListener;
import com.project.chat.listeners.IFileListener;
import com.project.chat.listeners.IGenericMessagesListener;
import com.project.chat.listeners.IGiftMessageListener;
import com.project.chat.listeners.ILocationListener;
import com.project.chat.listeners.IMessageStatusListener;
import com.project.chat.listeners.IPresenceListener;
import com.project.chat.listeners.IStickerListener;
import com.project.chat.listeners.IWinkMessageListener;
import com.project.chat.message.Message;

import java.util.Date;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

/**
 * A connection to the chat server: sends messages and hands each received one to the listeners
 * registered for its type.
 */
public interface IClient {

    void dispose();

    void addGenericMessageListener(@NotNull IGenericMessagesListener msgListener);

    /**
     * Clears what every add method registered, all at once; the interface has no way to remove a
     * single listener.
     */
    void removeAllListener();

    /**
     * The method returns nothing, so the outcome of the authentication can reach the caller only
     * through a registered listener, such as the one given to addAuthenListener.
     */
    void sendAuthenMessage(@NotNull String username, @NotNull String password);

    /**
     * Returns true when the message was written to the socket.
     */
    boolean sendMessage(@NotNull Message message);

    void addPresenceListener(@NotNull IPresenceListener presenceListener);

    void addLocationListener(@NotNull ILocationListener locationListener);

    void addStickerListener(@NotNull IStickerListener stickerListener);

    void addWinkMessageListener(@NotNull IWinkMessageListener winkMessageListener);

    void addFileListener(@NotNull IFileListener fileMessageListener);

    void addAuthenListener(@NotNull IAuthenListener authenLitener);

    void addMessgeStatusListener(@NotNull IMessageStatusListener messageStatusListener);

    void addGiftListener(@NotNull IGiftMessageListener giftListener);

    void addCMDListener(@NotNull ICMDListener cmdListener);

    void addCallListener(@NotNull ICallListener callListener);

    void addChatListener(@NotNull IChatListener chatListener);

    @NotNull
    LinkedList<Message> getOfflineMessage();

    /**
     * Inbox and outbox logs mirror each other: the inbox filters by the sender (fromUser), the
     * outbox by the recipient (toUser), and both start at fromDate.
     */
    @NotNull
    LinkedList<Message> getLogMsgInbox(@NotNull Date fromDate, @NotNull String fromUser);

    @NotNull
    LinkedList<Message> getLogMsgOutbox(@NotNull Date fromDate, @NotNull String toUser);

    /**
     * The writing, stop-writing and erasing signals take only the friend's username and return
     * nothing, so they carry no content.
     */
    void sendWritingSignal(@NotNull String friendUsername);

    void sendStopWritingSignal(@NotNull String friendUsername);

    void sendErasingSignal(@NotNull String friendUsername);

    /**
     * Overloaded: the friend is named here by numeric id and in the next method by username.
     */
    void wink(long friendID);

    void wink(@NotNull String friendUsername);

    /**
     * Takes a message id, which in this program has the form from&to&time.
     */
    void markMessageAsRead(@NotNull String messageid);

    /**
     * Unlike wink(long), stickers and locations name the friend by a String id.
     */
    void sendSticker(@NotNull String friendID, @NotNull String content);

    void sendLocation(@NotNull String friendID, @NotNull String content);

    void changeStatus(@NotNull String status);

    void requestAccquaintanceListStatus();

    void requestFriendListStatus();

    /**
     * Single-friend counterpart of the two list status requests above.
     */
    void requestFriendStatus(@NotNull String friendUsername);
}
