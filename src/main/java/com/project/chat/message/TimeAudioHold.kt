/*
 * Holds an audio clip's display duration text and its current playback position.
 */
package com.project.chat.message

data class TimeAudioHold (var display: String = "00:00",
                          var currentPosition: Int = 0)
