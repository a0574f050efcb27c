package com.base.api.uploader

import android.os.AsyncTask
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.project.ui.models.UploadResponse
import com.project.ui.screens.chat.model.FileUploadRequest
import unnamed.AppLogger
import unnamed.ImageUploader
import java.io.IOException

/**
 * Uploads a video or audio file to the media server (upl_file_version_2 with sum, size and time)
 * through the same raw POST as ImageUploader. The answer {"code": 0, "data": {"file_id": ..}}
 * reaches doOnPostExecute as an UploadResponse; any other code, or a failure on this side (103
 * I/O, 104 unreadable answer), reaches doOnError.
 */
class FileUploader(
    private val doOnPreExecute: () -> Unit,
    private val doOnPostExecute: (UploadResponse) -> Unit,
    private val doOnError: (Int) -> Unit
) : AsyncTask<FileUploadRequest, Void, UploadResponse>() {

    override fun onPreExecute() {
        doOnPreExecute()
    }

    override fun doInBackground(vararg params: FileUploadRequest?): UploadResponse {
        val output = UploadResponse()
        val request = params.firstOrNull()
        if (request == null) {
            output.code = ImageUploader.ERROR_NO_REQUEST
            return output
        }
        try {
            val body = ImageUploader.post(request.toUrl(), request.file)
            val json = Gson().fromJson(body, JsonObject::class.java)
            output.code = json?.get("code")?.asInt ?: ImageUploader.ERROR_PARSE
            val data = json?.get("data")
            if (data != null && data.isJsonObject && data.asJsonObject.has("file_id")) {
                output.id = data.asJsonObject.get("file_id").asString
            }
        } catch (e: IOException) {
            AppLogger.error(e.toString())
            output.code = ImageUploader.ERROR_IO
        } catch (e: JsonParseException) {
            AppLogger.error(e.toString())
            output.code = ImageUploader.ERROR_PARSE
        } catch (e: IllegalStateException) {
            AppLogger.error(e.toString())
            output.code = ImageUploader.ERROR_PARSE
        }
        return output
    }

    override fun onPostExecute(result: UploadResponse) {
        if (result.code == 0) {
            doOnPostExecute(result)
        } else {
            doOnError(result.code)
        }
    }
}
