/*
 * Binds one received call entry in a chat list. The sender's name and avatar come from the
 * holder's user data, and the time, call icon and duration text come from the message.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.receive

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.base.utils.ImageUtil
import com.project.CircleImageRequest
import com.project.R
import com.project.extensions.getAppContext
import com.project.prefers.UserPrefs
import com.project.ui.screens.chat.ChatUtils
import com.project.ui.screens.chat.models.ChatMessage
import com.project.ui.screens.chat.models.UserDataHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.TimeFormatter

class VoipReceiverViewHolder(
    val userData: UserDataHolder,
    val containerView: View,
    var onAvatarClick: Function0<Unit>
) :
    ChatViewHolder(containerView) {

    /**
     * Each call looks up views by id and replaces the avatar click listener, so a recycled holder
     * can be rebound to any message.
     */
    override fun fillData(chatMessage: ChatMessage) {
        containerView.findViewById<TextView>(R.id.name).text = userData.userName

        // Throws if the message has no timestamp, while missing content falls back to an empty
        // string below.
        val timeStamp = chatMessage.timeStamp!!
        val time = TimeFormatter.format(timeStamp, TimeFormatter.inputPattern(), TimeFormatter.outputPattern())
        containerView.findViewById<TextView>(R.id.voiceReceiveTime).text = time

        val avatarId = userData.avatarId
        // The avatar URL uses the logged-in user's token with the sender's avatar id.
        ImageUtil.loadAvatar(containerView.context, CircleImageRequest(UserPrefs.get().token, avatarId).toURL(), containerView.findViewById<CircleImageView>(R.id.avatar), UserPrefs.get().gender)
        containerView.findViewById<CircleImageView>(R.id.avatar).setOnClickListener { onAvatarClick() }

        val content = chatMessage.content ?: ""
        val callInfo = ChatUtils.getCallInfo(content)
        containerView.findViewById<ImageView>(R.id.image).setImageResource(ChatUtils.getVoipIcon(callInfo.voipType))
        containerView.findViewById<TextView>(R.id.title).text = ChatUtils.getCallDuration(getAppContext(), callInfo, false)

    }
}
