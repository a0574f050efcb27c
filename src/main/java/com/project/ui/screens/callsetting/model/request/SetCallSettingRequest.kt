/*
 * Builds the request that saves call-waiting settings, with each field sent under its snake_case
 * Gson key. The init block sets the api name and the stored user token on every instance,
 * whichever constructor runs. A request can start from defaults, be copied from a fetched
 * GetCallSettingResponse, or be seeded from preferences by newInstance. compare then tells whether
 * the edited settings still match a reference request.
 */
package com.project.ui.screens.callsetting.model.request

import com.base.api.BaseRequest
import com.google.gson.annotations.SerializedName
import com.project.prefers.UserPrefs
import com.project.ui.screens.callsetting.model.response.GetCallSettingResponse

data class SetCallSettingRequest(
    @field:SerializedName("voice_call_waiting")
    var isVoiceWaiting: Boolean = false,
    @field:SerializedName("video_call_waiting")
    var isVideoWaiting: Boolean = false,
    @field:SerializedName("appeal_call_waiting")
    var appealCallWaiting: Int = 0,
    @field:SerializedName("on_call_times")
    var onCallTimes: ArrayList<Int> = arrayListOf()
) : BaseRequest() {

    init {
        api = "set_call_waiting"
        token = UserPrefs.get().token
    }

    constructor(response: GetCallSettingResponse) : this() {
        this.isVoiceWaiting = response.isVoiceWaiting
        this.isVideoWaiting = response.isVideoWaiting
        this.appealCallWaiting = response.appealCallWaiting
        this.onCallTimes = response.onCallTimes
    }

    companion object {
        fun newInstance(): SetCallSettingRequest {
            return SetCallSettingRequest().apply {
                // A null preference counts as off.
                isVideoWaiting = UserPrefs.get().isEnableVideoCall ?: false
                isVoiceWaiting = UserPrefs.get().isEnableVoiceCall ?: false
                val list = arrayListOf<Int>()
                // Seeds every hour from 0 through 23 as an on-call time.
                for (i in 0 until 24) {
                    list.add(i)
                }
                onCallTimes = list
            }
        }
    }

    /**
     * The waiting flags under the names the meet-people toggle uses. Their setters carry other JVM
     * names because setVoiceWaiting/setVideoWaiting belong to isVoiceWaiting/isVideoWaiting.
     */
    var voiceWaiting: Boolean
        get() = isVoiceWaiting
        @JvmName("changeVoiceWaiting") set(value) {
            isVoiceWaiting = value
        }

    var videoWaiting: Boolean
        get() = isVideoWaiting
        @JvmName("changeVideoWaiting") set(value) {
            isVideoWaiting = value
        }

    fun compare(request: SetCallSettingRequest?): Boolean {
        // A null reference always counts as different.
        request ?: return false
        return isVoiceWaiting == request.isVoiceWaiting &&
                isVideoWaiting == request.isVideoWaiting &&
                appealCallWaiting == request.appealCallWaiting &&
                onCallTimes.size == request.onCallTimes.size &&
                onCallTimes.containsAll(request.onCallTimes)
    }
}
