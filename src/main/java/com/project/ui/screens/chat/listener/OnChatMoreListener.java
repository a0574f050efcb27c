package com.project.ui.screens.chat.listener;

/**
 * Callbacks for the chat's extra actions; none takes arguments, so the implementer must hold its
 * own context.
 */
public interface OnChatMoreListener {

    /**
     * favorite
     */
    void onFavorite();

    /**
     * send a gift
     */
    void onSendGift();

    /**
     * report
     */
    void onReport();

    /**
     * block list
     */
    void onBlock();

    /**
     * voice call manage
     */
    void onVoiceCall();

    /**
     * video call manage
     */
    void onVideoCall();
}
