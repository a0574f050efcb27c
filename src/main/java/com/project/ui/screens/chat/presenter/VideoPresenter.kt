/*
 * Plays a video in an IVideoView from a remote url or a local path and, after a playback failure,
 * can fetch a fresh url by file id. Both onCreate overloads read the three values from a Bundle or
 * Intent under the companion keys and then start playback, and onRetry starts it again. startVideo
 * prefers url over path and reports a non-retriable error when both are blank. onPlayError logs
 * the player codes, then either offers a retry or asks the API for a new url, whose reply leads to
 * replay, retry, a deleted-file dialog or a final error. initPassiveView must run before any of
 * these, because videoView is lateinit.
 */
package com.project.ui.screens.chat.presenter

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.project.MyApplication
import com.project.ui.screens.chat.model.GetVideoUrlRequest
import com.project.ui.screens.chat.view.IVideoView
import unnamed.ApiService
import unnamed.AppLogger

class VideoPresenter : IVideoPresenter {
  /**
   * If api is null, requestUrlVideo sends nothing and the view gets no callback after a play error
   * that had a file id.
   */
  private var api: ApiService? = MyApplication.get().api
  private val REQUEST_VIDEO_URL = "request.video.url"
  private var url: String? = ""
  private var path: String? = ""
  private var fileId: String? = ""
  /**
   * Reading this before initPassiveView has set it throws, and every path that reaches the view
   * reads it.
   */
  private lateinit var videoView: IVideoView
  override fun initPassiveView(view: IVideoView) {
    videoView = view
  }

  /**
   * A null bundle leaves all three fields null, so startVideo reports a non-retriable error.
   */
  override fun onCreate(bundle: Bundle?) {
    url = bundle?.getString(INTENT_URL)
    path = bundle?.getString(INTENT_PATH)
    fileId = bundle?.getString(INTENT_FILE_ID)
    startVideo()
  }

  override fun onCreate(intent: Intent?) {
    url = intent?.getStringExtra(INTENT_URL)
    path = intent?.getStringExtra(INTENT_PATH)
    fileId = intent?.getStringExtra(INTENT_FILE_ID)
    startVideo()
  }

  override fun onSavedInstanceState(bundle: Bundle?) {
    TODO("not implemented")
  }

  override fun onRetry() {
    startVideo()
  }

  override fun onDestroy() {
    TODO("not implemented")
  }

  override fun startVideo() {
    // Prefer the remote url, fall back to the local path
    val _url = if (!url.isNullOrBlank()) {
      url
    } else {
      if (!path.isNullOrBlank()) {
        path
      } else {
        ""
      }
    }
    // _url is never null at this point, so the elvis default does not apply; the blank check is
    // what catches the empty fallback.
    if (_url?.isNullOrBlank() ?: true) {
      videoView.onErrorWithoutRetriable()
      return
    }
    val uri = Uri.parse(_url)
    videoView.playVideo(uri)
  }

  override fun onPlayError(mp: MediaPlayer, what: Int, extra: Int) {
    when (what) {
      MediaPlayer.MEDIA_ERROR_UNKNOWN -> {
        AppLogger.logger.error("Problem: MEDIA_ERROR_UNKNOWN")
      }
      MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> {
        AppLogger.logger.error("Problem: MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ")
      }
      else -> {
      }
    }
    when (extra) {
      MediaPlayer.MEDIA_ERROR_IO -> {
        AppLogger.logger.error("Extra: MEDIA_ERROR_IO")
      }
      MediaPlayer.MEDIA_ERROR_MALFORMED -> {
        AppLogger.logger.error("Extra: MEDIA_ERROR_MALFORMED")
      }
      MediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
        AppLogger.logger.error("Extra: MEDIA_ERROR_MALFORMED")
      }
      MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> {
        AppLogger.logger.error("Extra: MEDIA_ERROR_IO")
      }
    }
    // Without a file id no new url can be requested, so the view offers a retry, and that retry
    // replays the same url or path.
    if (TextUtils.isEmpty(fileId)) {
      videoView.onErrorWithRetriable()
    } else {
      requestUrlVideo(fileId ?: "")
    }
  }

  private fun requestUrlVideo(fileId: String) {
    val request = GetVideoUrlRequest(fileId)
    // A failed API call offers a retry; the success callback branches on response.code.
    api?.getUrlVideo(REQUEST_VIDEO_URL, request, { _, _ -> videoView.onErrorWithRetriable() }) { _, response ->
      when (response.code) {
        0 -> {
          // A new url restarts playback with it; the same url failing again offers a retry, so
          // play error, url request and play cannot loop on their own.
          val freshUrl = response.data?.url
          if (!freshUrl.isNullOrBlank() && freshUrl != url) {
            url = freshUrl
            startVideo()
          } else {
            videoView.onErrorWithRetriable()
          }
        }
        46 -> {
          videoView.showDialogFileDeleted()
        }
        else -> {
          videoView.onErrorWithoutRetriable()
        }
      }

    }
  }

  companion object {
    val INTENT_URL = "url"
    val INTENT_PATH = "path"
    val INTENT_FILE_ID = "fileId"
  }
}
