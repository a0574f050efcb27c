package unnamed

import android.os.AsyncTask
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.project.ui.models.UploadImageRequest
import com.project.ui.models.UploadImageResponse
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Uploads one image to the media server: a raw HTTP POST of the file's bytes to the address that
 * the UploadImageRequest builds (upl_img_version_2 with img_cat and sum). The server answers the
 * usual envelope, {"code": 0, "data": {"image_id": .., "is_app": ..}}.
 *
 * doOnPreExecute runs on the main thread before the upload, doOnPostExecute with the answer when
 * its code is 0. Any other server code, or a failure on this side (103 I/O, 104 unreadable answer,
 * 100 nothing to upload), cancels the task and goes to doOnCancelled.
 */
class ImageUploader(
    private val doOnPreExecute: () -> Unit,
    private val doOnPostExecute: (ApiResponse<UploadImageResponse?>) -> Unit,
    private val doOnCancelled: (Int) -> Unit
) : AsyncTask<UploadImageRequest?, Void, ApiResponse<UploadImageResponse?>>() {

    private var errorCode = ERROR_NO_REQUEST

    override fun onPreExecute() {
        doOnPreExecute()
    }

    override fun doInBackground(vararg params: UploadImageRequest?): ApiResponse<UploadImageResponse?>? {
        val request = params.firstOrNull()
        val file = request?.file
        if (request == null || file == null) {
            errorCode = ERROR_NO_REQUEST
            cancel(false)
            return null
        }
        return try {
            val body = post(request.toString(), file)
            val type = object : TypeToken<ApiResponse<UploadImageResponse?>>() {}.type
            val response: ApiResponse<UploadImageResponse?>? = Gson().fromJson(body, type)
            if (response == null || !response.isSuccess) {
                errorCode = response?.code ?: ERROR_PARSE
                cancel(false)
            }
            response
        } catch (e: IOException) {
            AppLogger.error(e.toString())
            errorCode = ERROR_IO
            cancel(false)
            null
        } catch (e: JsonParseException) {
            AppLogger.error(e.toString())
            errorCode = ERROR_PARSE
            cancel(false)
            null
        }
    }

    override fun onPostExecute(result: ApiResponse<UploadImageResponse?>?) {
        if (result != null) {
            doOnPostExecute(result)
        } else {
            doOnCancelled(errorCode)
        }
    }

    override fun onCancelled(result: ApiResponse<UploadImageResponse?>?) {
        doOnCancelled(errorCode)
    }

    companion object {
        const val ERROR_NO_REQUEST = 100
        const val ERROR_IO = 103
        const val ERROR_PARSE = 104

        /**
         * Sends the file's bytes as the body of a POST to [url] and returns the answer's text.
         * Every upload to the media server goes through here.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun post(url: String, file: File): String {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/octet-stream")
                connection.setFixedLengthStreamingMode(file.length())
                FileInputStream(file).use { input ->
                    connection.outputStream.use { output -> input.copyTo(output) }
                }
                val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
                return stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            } finally {
                connection.disconnect()
            }
        }
    }
}

/** The same image upload under the names other screens use. */
typealias UploadImageTask = ImageUploader
typealias ImageUploadTask = ImageUploader
typealias UploadTask = ImageUploader
