/*
 * Uploads one chat attachment on an AsyncTask worker thread and keeps the message's row in
 * ChatDBManager in step with it. doInBackground sets status 1. For type "p" it decodes, rotates
 * and re-encodes the image to a temporary JPEG before posting it. Other types are posted as they
 * are, and a successful "v" upload is followed by a thumbnail upload tied to the returned id.
 * upload streams the file through CountingInputStreamEntity, publishes progress and stores the
 * percent in the database, then turns the JSON reply into an UploadResponse code and id.
 * onPostExecute broadcasts the code and calls onSuccess or onFail, and failure or cancellation
 * sets status 5 on an io thread.
 */
package com.project.ui.screens.chat.service

import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.project.MyApplication
import com.project.database.ChatDBManager
import com.project.prefers.UserPrefs
import com.project.ui.models.UploadImageRequest
import com.project.ui.models.UploadResponse
import com.project.ui.screens.chat.model.IUploadResource
import com.project.ui.screens.chat.model.UploadRequest
import com.project.ui.screens.chat.upload.CountingInputStreamEntity
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils
import org.json.JSONException
import unnamed.AppLogger
import unnamed.BitmapDecoder
import unnamed.KeyboardHelper
import unnamed.MediaFiles
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * msgId keys every database update and the broadcast; onSuccess and onFail are called from
 * onPostExecute, which AsyncTask runs on the main thread.
 */
class UploadManager(var msgId: String, var onSuccess: (String) -> Unit, var onFail: (String) -> Unit) :
  AsyncTask<IUploadResource, Int, UploadResponse>() {


  private val chatDBManager = ChatDBManager()
  private val disposable = CompositeDisposable()
  private var uploadResource: IUploadResource? = null
  /**
   * Only params[0] is used, and its resourceExtras must be an UploadRequest, or the cast throws.
   */
  override fun doInBackground(vararg params: IUploadResource?): UploadResponse {
    uploadResource = params[0]
    val request = uploadResource?.resourceExtras as UploadRequest
    // image
    var dest : File?=null

    val tempName = "temp_%s".format(System.currentTimeMillis())
    chatDBManager.updateStatusByMsgId(msgId, 1)
    if (request.type() == "p") {
      val rotation=  KeyboardHelper.getRotation(request.file().path)
      val mMp = BitmapDecoder.decodeSampled(MyApplication.get().baseContext, request.file().path)!!
      val rotate=KeyboardHelper.rotate(mMp,rotation)
      // The image is written as a quality-100 JPEG. On a write failure the partial temporary file
      // is deleted and code 103 is returned, the same code upload gives for an IOException.
      try {
         dest = MediaFiles.getOrCreateFile(MyApplication.get(), tempName)
        val os = FileOutputStream(dest)
        rotate!!.compress(Bitmap.CompressFormat.JPEG, 100, os)
        os.close()
        rotate.recycle()
        if(!mMp.isRecycled){
          mMp.recycle()
        }
      } catch (e: FileNotFoundException) {
        e.printStackTrace()
        dest?.delete()
        return UploadResponse().apply { code = 103 }
      } catch (e: IOException) {
        e.printStackTrace()
        dest?.delete()
        return UploadResponse().apply { code = 103 }
      }

      // The temporary file is deleted after the post whatever the result, and progress is
      // published for this upload.
      val out=upload(request.toUrl(), dest!!, true, request.type())
      dest.delete()

      return out

    } else {

      // Files other than images are sent from where they are, so nothing is deleted afterwards.
      val out = upload(request.toUrl(), request.file(), true, request.type())
      // video
      if (request.type() == "v") {
        // Only a successful video upload gets a thumbnail; the thumbnail's result is ignored and
        // the video's response is returned.
        if (out.code == 0) {

          val thumb = ThumbnailUtils.createVideoThumbnail(
              request.file().path,
              MediaStore.Images.Thumbnails.MINI_KIND
          )
          val file = thumb?.let { KeyboardHelper.saveToTempFile(it) }
          file?.let {
            val imgBase64 = KeyboardHelper.toBase64(it)
            val uploadRequest = UploadImageRequest(UserPrefs.get().token, 4, hashsum = imgBase64)
            // upload thumbvideo
            val _url = String.format(uploadRequest.toString() + "&file_id=${out.id}")
            // With progress off, the thumbnail upload does not change the message's stored
            // percent.
            upload(_url, it, false, request.type())
            it.delete()
          }
        }
      }
      return out
    }
  }

  /**
   * This overload and the one without arguments both set status 5 off the main thread; the
   * subscriber only logs.
   */
  override fun onCancelled(result: UploadResponse?) {
    super.onCancelled(result)
    disposable.add(
        Completable.fromAction {
          chatDBManager.updateStatusByMsgId(msgId, 5)
        }
            .subscribeOn(Schedulers.io())
            .subscribe {
              AppLogger.logger.debug("onCancelled upload")
            }

    )
  }

  override fun onPostExecute(result: UploadResponse?) {
    super.onPostExecute(result)
    // A null result skips the broadcast and both callbacks.
    if (result != null) {
      // Receivers get the message id and the raw upload code, where 0 means success.
      val intent = Intent("action.update.status")
      intent.putExtra("message.id", msgId)
      intent.putExtra("flag.upload", result.code)
      LocalBroadcastManager.getInstance(MyApplication.get()).sendBroadcast(intent)
      if (result.code == 0) {
        onSuccess(result.id ?: "")
      } else {
        disposable.add(
            Completable.fromAction {
              chatDBManager.updateStatusByMsgId(msgId, 5)
            }
                .subscribeOn(Schedulers.io())
                .subscribe {
                  AppLogger.logger.debug("error upload")
                }

        )
        onFail("fail")
      }
    }
  }

  override fun onCancelled() {
    super.onCancelled()
    disposable.add(
        Completable.fromAction {
          chatDBManager.updateStatusByMsgId(msgId, 5)
        }
            .subscribeOn(Schedulers.io())
            .subscribe {
              AppLogger.logger.debug("onCancelled upload")
            }

    )
  }


  /**
   * Returns code 0 with the parsed id on success, 103 on I/O errors, 104 on malformed JSON and 100
   * on any other exception; the client's connections are shut down in every case.
   */
  private fun upload(url: String, file: File, isPublishProgress: Boolean, type: String): UploadResponse {
    val output = UploadResponse()
    val client = DefaultHttpClient()
    val postRequest = HttpPost(url)
    try {
      val inputContent = CountingInputStreamEntity(FileInputStream(file), file.length())
      inputContent.setUploadListener(object : CountingInputStreamEntity.UploadListener {
        // Each call builds a new listener, so this progress state starts fresh for every upload.
        var bufferPercent = 0
        var isStart: Boolean = false
        override fun onChange(percent: Int) {
          if (!isPublishProgress)
            return
          // The first 0 percent is published once, with no database write.
          if (!isStart && percent == 0) {
            isStart = true
            publishProgress(percent)
            return
          }
          // Report only on completion or in steps of 5 percent
          if (percent == 100 || (percent-bufferPercent)%5 ==0) {
            if (percent > bufferPercent) {
              Log.e("onchange", percent.toString())
              chatDBManager.updatePercentUpload(msgId, percent)
              publishProgress(percent)
              bufferPercent = percent
            }
          }

        }
      })

      postRequest.setEntity(inputContent)
      // This blocks the worker thread until the server replies, and the whole body is then read as
      // UTF-8.
      val response = client.execute(postRequest)
      val body = EntityUtils.toString(response.entity, "UTF-8")
      // Images and other files get different reply shapes, which carry the id as imgId or as
      // fileId.
      if (type == "p") {
        val imageUpload = Gson().fromJson<ImageUploadResponse>(body, ImageUploadResponse::class.java)
        output.code = imageUpload.code
        output.id = imageUpload.data?.imgId
      } else {
        val fileUpload = Gson().fromJson<FileUploadResponse>(body, FileUploadResponse::class.java)
        output.code = fileUpload.code
        output.id = fileUpload.data?.fileId
      }
      Gson().fromJson<UploadResponse>(body, UploadResponse::class.java)
      return output
    } catch (e: IOException) {
      e.printStackTrace()
      output.code = 103
      return output
    } catch (e: JSONException) {
      e.printStackTrace()
      output.code = 104
      return output
    } catch (e: JsonParseException) {
      e.printStackTrace()
      output.code = 104
      return output
    } catch (e: Exception) {
      output.code = 100
      return output
    }finally {
      if(output.code ==0){
        Log.e("delete msg senderId db",msgId)
      }
      client.connectionManager.shutdown()
    }
  }
}
