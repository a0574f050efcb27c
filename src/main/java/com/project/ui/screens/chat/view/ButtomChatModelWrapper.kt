/*
 * Controls which parts of a chat screen's bottom input area are visible: the message bar, the
 * audio view, the emoji/sticker view, the "more" panel, and the file picker with its expand
 * button, all inside one wrapper layout. The constructor stores every view and passes itself to
 * the emoji, audio and message views through their mbottomChatModelWrap field. Each handler sets a
 * fixed visibility combination and then calls updateStatusAddButton. That method sets the add
 * button's state and icon from whether the more panel is visible.
 */
package com.project.ui.screens.chat.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.base.fragments.BaseAppFragment
import com.project.R
import com.project.ui.screens.chat.passiveViews.ChatFragment

class ButtomChatModelWrapper {

    lateinit var mActivity: Activity

    /**
     * Every lateinit field is assigned in the only constructor, so none can be read uninitialised
     * once an instance exists.
     */
    lateinit var mCustomEmoijStickerChatView: CustomEmoijStickerChatView
    lateinit var mCustomChatSendAudioView: CustomChatSendAudioView
    lateinit var mCustomChatSendMessageView: CustomChatSendMessageView
    lateinit var mCustomChatmore: CustomChatAddMore
    lateinit var rlWrapperMoreChat: RelativeLayout
    /**
     * The constructor receives a CustomChatFilePicker but stores it as a plain View, so this class
     * can only change its visibility.
     */
    lateinit var mCustomChatFilePicker : View
    lateinit var baseAppFragment: BaseAppFragment
    lateinit var btnExpandFilePicker : View


    constructor(
        pBaseAppFragment: BaseAppFragment,
        pActivity: Activity,
        pCustomEmoijStickerChatView: CustomEmoijStickerChatView,
        pCustomChatSendAudioView: CustomChatSendAudioView,
        pCustomChatSendMessageView: CustomChatSendMessageView,
        mCustomChatmore: CustomChatAddMore,
        pRlWrapperMoreChat: RelativeLayout,
        pcustomChatFilePicker: CustomChatFilePicker,
        btnExpandFilePicker: View) {

        mActivity = pActivity

        mCustomEmoijStickerChatView = pCustomEmoijStickerChatView


        mCustomChatSendAudioView = pCustomChatSendAudioView
        mCustomChatSendMessageView = pCustomChatSendMessageView
        this.mCustomChatmore = mCustomChatmore
        rlWrapperMoreChat = pRlWrapperMoreChat
        mCustomChatFilePicker = pcustomChatFilePicker
        baseAppFragment = pBaseAppFragment
        this.btnExpandFilePicker = btnExpandFilePicker


        // Only these three views get a reference back to the wrapper; the more panel and file
        // picker do not.
        mCustomEmoijStickerChatView.mbottomChatModelWrap = this
        mCustomChatSendAudioView.mbottomChatModelWrap = this
        mCustomChatSendMessageView.mbottomChatModelWrap = this


    }

    /**
     * Returns true only when it actually hid the wrapper, so a caller can tell whether a close
     * request was consumed.
     */
    fun closeChatMore(): Boolean {
        // A visible verification dialog blocks closing the panel
        if(baseAppFragment is ChatFragment) {
            val f = baseAppFragment as ChatFragment
            f.dialogVerify?.let {
                if(it.isShowing) {
                    return false
                }
            }
        }

        // If the wrapper is already hidden, nothing changes. For example, after handleVoidChat
        // hides it, this returns false and the message bar stays hidden. The emoji view's own
        // visibility is never reset here.
        if (rlWrapperMoreChat.visibility == View.VISIBLE) {
            mCustomChatSendMessageView.visibility = View.VISIBLE
            mCustomChatSendAudioView.visibility = View.GONE
            rlWrapperMoreChat.visibility = View.GONE
            mCustomChatmore.visibility = View.GONE
            mCustomChatFilePicker.visibility = View.GONE
            btnExpandFilePicker.visibility = View.GONE
            mCustomChatSendMessageView.cancelFilePicker()

            updateStatusAddButton()
            return true
        }
        return false
    }


    /**
     * Acts as a toggle. The button's selected flag mirrors the more panel's visibility (see
     * updateStatusAddButton). When the flag is unselected, this opens the wrapper with only the
     * more panel shown. When it is selected, this hides the wrapper and panel.
     */
    fun handleAddButton() {
        if (!mCustomChatSendMessageView.findViewById<ImageView>(R.id.btnChatAdd).isSelected) {
            mCustomChatmore.visibility = View.VISIBLE
            rlWrapperMoreChat.visibility = View.VISIBLE

            mCustomChatSendAudioView.visibility = View.GONE
            mCustomEmoijStickerChatView.visibility = View.GONE
            mCustomChatFilePicker.visibility = View.GONE
            btnExpandFilePicker.visibility = View.GONE
        } else {
            mCustomChatSendAudioView.visibility = View.GONE
            rlWrapperMoreChat.visibility = View.GONE
            mCustomChatmore.visibility = View.GONE
            mCustomChatFilePicker.visibility = View.GONE
            btnExpandFilePicker.visibility = View.GONE
        }
        updateStatusAddButton()


    }

    /**
     * Emoji and sticker input share one view and differ only in the tab passed to bindData;
     * handleGiftPicker opens the sticker tab.
     */
    fun handleEmoijChat() {

        mCustomChatSendAudioView.visibility = View.GONE
        rlWrapperMoreChat.visibility = View.VISIBLE
        mCustomChatmore.visibility = View.GONE
        mCustomEmoijStickerChatView.visibility = View.VISIBLE
        mCustomChatFilePicker.visibility = View.GONE
        btnExpandFilePicker.visibility = View.GONE
        mCustomEmoijStickerChatView.bindData(mCustomEmoijStickerChatView.TAB_EMOIJ)
        updateStatusAddButton()
    }

    fun handleGiftPicker() {

        mCustomChatFilePicker.visibility = View.GONE
        btnExpandFilePicker.visibility = View.GONE
        mCustomChatSendAudioView.visibility = View.GONE
        rlWrapperMoreChat.visibility = View.VISIBLE
        mCustomChatmore.visibility = View.GONE
        mCustomEmoijStickerChatView.visibility = View.VISIBLE
        mCustomEmoijStickerChatView.bindData(mCustomEmoijStickerChatView.TAB_STICKER)
        updateStatusAddButton()
    }

    /**
     * The image and video buttons produce the same layout: the file picker and its expand button
     * shown inside the wrapper. Neither changes the audio view.
     */
    fun handleImageButton() {
        rlWrapperMoreChat.visibility = View.VISIBLE
        mCustomChatmore.visibility = View.GONE
        mCustomChatFilePicker.visibility = View.VISIBLE
        btnExpandFilePicker.visibility = View.VISIBLE
        mCustomEmoijStickerChatView.visibility = View.GONE
        updateStatusAddButton()
    }

    fun handleVideoButton() {

        mCustomChatFilePicker.visibility = View.VISIBLE
        btnExpandFilePicker.visibility = View.VISIBLE
        rlWrapperMoreChat.visibility = View.VISIBLE
        mCustomChatmore.visibility = View.GONE
        mCustomEmoijStickerChatView.visibility = View.GONE
        updateStatusAddButton()
    }

    /**
     * Swaps the message bar for the audio view and hides the whole wrapper.
     */
    fun handleVoidChat() {
        mCustomChatSendAudioView.visibility = View.VISIBLE
        rlWrapperMoreChat.visibility = View.GONE
        mCustomChatSendMessageView.visibility = View.GONE
        updateStatusAddButton()
    }

    /**
     * Resets the message view to its NORMAL state before syncing the add button.
     */
    fun showMoreInput() {
        mCustomChatSendMessageView.setStateChatMsg(mCustomChatSendMessageView.NORMAL)
        updateStatusAddButton()
    }

    /**
     * The selected flag is true only while the more panel is visible. For example, after
     * handleAddButton opens the panel, the icon becomes icon_keybord_close. Any other handler
     * hides the panel, so the flag becomes false and the icon becomes icon_keybord_off.
     */
    fun updateStatusAddButton() {
        mCustomChatSendMessageView.findViewById<ImageView>(R.id.btnChatAdd).isSelected = mCustomChatmore.visibility == View.VISIBLE
        if (mCustomChatSendMessageView.findViewById<ImageView>(R.id.btnChatAdd).isSelected) {
            mCustomChatSendMessageView.findViewById<ImageView>(R.id.btnChatAdd).setImageResource(R.drawable.icon_keybord_close)
        } else {
            mCustomChatSendMessageView.findViewById<ImageView>(R.id.btnChatAdd).setImageResource(R.drawable.icon_keybord_off)
        }
    }

}
