/*
 * Binds one received photo message into a reused chat row. The sender's name and avatar come from
 * userData and the time from the message timestamp. The thumbnail comes from the message's file
 * path or, failing that, from a sized request built from its file id. The deleted flag, the server
 * status and the unlock flag decide what is drawn and where a tap goes. Every tap leaves through
 * the callback properties, which are vars and may be reassigned between binds.
 */
package com.project.ui.screens.chat.passiveViews.viewHolders.receive

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isVisible

import com.base.utils.ImageUtil
import com.project.CircleImageRequest
import com.project.R
import com.project.extensions.getAppContext
import com.project.prefers.UserPrefs
import com.project.ui.models.ImageRequestWithSize
import com.project.ui.screens.chat.models.ChatMessage
import com.project.ui.screens.chat.models.UserDataHolder
import com.project.ui.screens.chat.passiveViews.viewHolders.ChatViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.TimeFormatter

class PhotoReceiverViewHolder(
  val userData: UserDataHolder,
  val containerView: View,
  var onAvatarClick: () -> Unit,
  var onClickDeletedFile: () -> Unit,
  var onDeniedClick: () -> Unit,
  var onImageClick: (ChatMessage) -> Unit
) : ChatViewHolder(containerView) {
  /**
   * The pixel size of R.dimen.chat_thumb_size, read once per holder. It serves as both width and
   * height for sized loads and as the size in ImageRequestWithSize.
   */
  private val photoSize =
    getAppContext().resources.getDimensionPixelSize(R.dimen.chat_thumb_size)

  override fun fillData(chatMessage: ChatMessage) {
    containerView.findViewById<TextView>(R.id.name).text = userData.userName
    val avatarId = userData.avatarId

    // The avatar URL combines the stored session token with the sender's avatarId.
    val request = CircleImageRequest(UserPrefs.get().token, avatarId)

    ImageUtil.loadAvatar(
      containerView.context, request.toURL(),
      containerView.findViewById<CircleImageView>(R.id.avatar), UserPrefs.get().gender
    )
    containerView.findViewById<CircleImageView>(R.id.avatar).setOnClickListener { onAvatarClick() }

    // The timestamp must be non-null, as !! throws otherwise, and is reformatted from
    // TimeFormatter's input pattern to its output pattern.
    val timeStamp = chatMessage.timeStamp
    val time = TimeFormatter.formatTimestamp(
      timeStamp!!, TimeFormatter.inputPattern(),
      TimeFormatter.outputPattern()
    )
    containerView.findViewById<TextView>(R.id.photoReceiveTime).text = time
    // A deleted image shows the deleted marker and a blank image. Tapping it calls
    // onClickDeletedFile, and that replaces any listener left from an earlier bind of this reused
    // row.
    if (chatMessage.deletedImage) {
      containerView.findViewById<ImageView>(R.id.imageFileDeleted).isVisible = true
      containerView.findViewById<ProgressBar>(R.id.progressView).isVisible = false
      containerView.findViewById<ImageView>(R.id.image).setImageResource(android.R.color.transparent)
      containerView.findViewById<ImageView>(R.id.image).setOnClickListener { onClickDeletedFile() }
    } else {
      // Resets the marker, the progress bar and the image before a source is chosen, so nothing
      // from the row's previous message stays visible.
      containerView.findViewById<ImageView>(R.id.imageFileDeleted).isVisible = false
      containerView.findViewById<ProgressBar>(R.id.progressView).isVisible = false
      containerView.findViewById<ImageView>(R.id.image).setImageResource(android.R.color.transparent)
      val fileMessage = chatMessage.fileMessage

      if (fileMessage != null) {
        // A null filePath becomes "", so a missing path and an empty one both fall through to the
        // file id branch.
        val imageURL = fileMessage.filePath ?: ""
        // This stays empty and is used only as the fallback when no token is stored at
        // currentToken.
        val imageUrl = ""
        val token = fileMessage.fileId ?: ""
        if (imageURL.isNotEmpty()) {
          // Unlocked photos load at photoSize by photoSize, and each outcome hides the progress
          // bar. Locked ones use loadCroppedImage instead.
          if (chatMessage.isUnlock) {
            ImageUtil.loadSizedImage(
              getAppContext(), imageURL,
              imageView = containerView.findViewById<ImageView>(R.id.image),
              width = photoSize, height = photoSize,
              onSuccess = {
                containerView.findViewById<ProgressBar>(R.id.progressView).isVisible = false
              },
              onFailed = {
                containerView.findViewById<ProgressBar>(R.id.progressView).isVisible = false
              }
            )
          } else {
            ImageUtil.loadCroppedImage(getAppContext(), imageURL, containerView.findViewById<ImageView>(R.id.image))
            containerView.findViewById<ProgressBar>(R.id.progressView).isVisible = false
          }
        // the file id may arrive as the literal string "null"
        } else if (token.isNotEmpty() && fileMessage.fileId != "null") {
          // With no stored token, currentToken is "" and the request is built with an empty token.
          val currentToken = UserPrefs.get().token ?: imageUrl
          val imagerequest =
            ImageRequestWithSize(currentToken, token, photoSize)
          // Only serverStatusFile == 1 loads the image. For example, null, 0 or -1 leaves the
          // image blank and shows the deleted marker.
          if (chatMessage.serverStatusFile != null && chatMessage.serverStatusFile == 1) {
            if (chatMessage.isUnlock) {
              ImageUtil.loadSizedImage(
                getAppContext(), imagerequest.toString(),
                imageView = containerView.findViewById<ImageView>(R.id.image),
                width = photoSize, height = photoSize,
                onSuccess = { containerView.findViewById<ProgressBar>(R.id.progressView).isVisible = false },
                onFailed = { containerView.findViewById<ProgressBar>(R.id.progressView).isVisible = false }
              )
            } else {
              ImageUtil.loadCroppedImage(
                getAppContext(), imagerequest.toString(),
                containerView.findViewById<ImageView>(R.id.image)
              )
              containerView.findViewById<ProgressBar>(R.id.progressView).isVisible = false
            }
          } else {
            containerView.findViewById<ImageView>(R.id.image).setImageResource(android.R.color.transparent)
            containerView.findViewById<ImageView>(R.id.imageFileDeleted).isVisible = true
          }
        } else {
          // With neither a path nor a usable file id, the row stays blank.
          containerView.findViewById<ProgressBar>(R.id.progressView).isVisible = false
          containerView.findViewById<ImageView>(R.id.image).setImageResource(android.R.color.transparent)
        }
      }
      // The tap is decided by serverStatusFile when it happens: -1 calls onDeniedClick, 1 calls
      // onImageClick with the message, and null or any other value does nothing. This listener is
      // set even when fileMessage is null.
      containerView.findViewById<ImageView>(R.id.image).setOnClickListener {
        if (chatMessage.serverStatusFile != null && chatMessage.serverStatusFile == -1) {
          onDeniedClick()
        } else if (chatMessage.serverStatusFile != null && chatMessage.serverStatusFile == 1) {
          onImageClick(chatMessage)
        }
      }
    }
  }
}
