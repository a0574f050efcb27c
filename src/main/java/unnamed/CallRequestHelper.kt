package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast
import com.project.R
import com.project.chat.ChatConst
import com.project.fragment.AppChatServiceHost
import com.project.ui.models.GetBasicInfoResponse

/**
 * When the other user cannot take the call now (busy, or not waiting for this kind of call), the
 * caller may leave a call request instead: a CALLREQ chat message saying which kind of call is
 * wanted, which the other user sees in the chat.
 */
object CallRequestHelper {

    /** The other user waits for video calls only (asked for voice). */
    private const val WAITING_VIDEO_ONLY = 1
    /** The other user waits for voice calls only (asked for video). */
    private const val WAITING_VOICE_ONLY = 2

    /**
     * Says the other user is not waiting for this kind of call and offers to send a call request;
     * declining runs onCancel. typeCall is 0 for voice and 1 for video.
     */
    @JvmStatic
    fun showWaitingDialog(activity: Activity, typeCall: Int, waitingType: Int, myUserId: String?,
                          userName: String?, userId: String?, response: GetBasicInfoResponse,
                          onCancel: (() -> Unit)?) {
        val name = userName ?: response.userName ?: ""
        val message = when (waitingType) {
            WAITING_VIDEO_ONLY -> activity.getString(R.string.call_request_waiting_video_only, name)
            WAITING_VOICE_ONLY -> activity.getString(R.string.call_request_waiting_voice_only, name)
            else -> activity.getString(R.string.call_request_not_waiting, name)
        }
        DialogHelper.showConfirmDialog(activity,
                title = activity.getString(if (typeCall == 1) R.string.video_call else R.string.voice_call),
                message = message,
                positiveText = activity.getString(R.string.call_request_send),
                positiveListener = DialogInterface.OnClickListener { _, _ ->
                    acceptCall(activity, myUserId, userId, typeCall)
                },
                negativeText = activity.getString(R.string.common_cancel),
                negativeListener = DialogInterface.OnClickListener { _, _ ->
                    onCancel?.invoke()
                })
    }

    /**
     * Sends the call request over the chat connection of the activity: "voip_video" for typeCall 1,
     * "voip_voice" otherwise.
     */
    @JvmStatic
    fun acceptCall(activity: Activity, myUserId: String?, userId: String?, typeCall: Int) {
        if (myUserId.isNullOrEmpty() || userId.isNullOrEmpty()) return
        val chatService = (activity as? AppChatServiceHost)?.chatService
        if (chatService == null) {
            Toast.makeText(activity, R.string.call_request_not_sent, Toast.LENGTH_SHORT).show()
            return
        }
        val content = if (typeCall == 1) ChatConst.CALLREQUEST_VIDEO else ChatConst.CALLREQUEST_VOICE
        chatService.sendRequestCallMessage(myUserId, userId, content)
        Toast.makeText(activity, R.string.call_request_sent, Toast.LENGTH_SHORT).show()
    }
}
