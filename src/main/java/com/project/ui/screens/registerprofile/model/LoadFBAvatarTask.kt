/*
 * Downloads an image from an HTTPS URL on a background thread into a fixed-name file in external
 * storage, then passes the file's absolute path, or "" on failure, to the callback. AsyncTask runs
 * onPreExecute before doInBackground, so the file location is set before the download starts.
 * clearFacebookAvata deletes that same file afterwards.
 */
package com.project.ui.screens.registerprofile.model

import android.os.AsyncTask
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * The URL is the first argument given to execute, and response receives the result in
 * onPostExecute.
 */
class LoadFBAvatarTask(val response: (String) -> Unit) :
    AsyncTask<String, Void, String>() {
    /**
     * This is null until onPreExecute sets it, so later uses go through safe calls.
     */
    private var imageFile: File? = null
    private val IMG_NAME = "facebookavatar.jpg"

    fun clearFacebookAvata() {
        // Removal happens now, not when the process exits.
        imageFile?.delete()
    }

    override fun onPreExecute() {
        super.onPreExecute()
        val sdCardPath: File = Environment.getExternalStorageDirectory()
        imageFile = File(sdCardPath, IMG_NAME)
    }

    override fun doInBackground(vararg params: String): String {
        try {
            // Any earlier download is removed so the new bytes start from an empty file.
            if (imageFile?.exists() == true) {
                imageFile?.delete()
            }
            FileOutputStream(imageFile).use { fos ->
                val buffer = ByteArray(8192)
                val url = URL(params[0])
                val conn = url.openConnection() as HttpsURLConnection
                try {
                    conn.connect()
                    conn.inputStream.use { inputStream ->
                        var readBytes = 1
                        // read returns -1 at end of stream, which ends the loop; readBytes starts
                        // at 1 only so the loop is entered.
                        while (readBytes > 0) {
                            readBytes = inputStream.read(buffer)
                            if (readBytes > 0) {
                                fos.write(buffer, 0, readBytes)
                            }
                        }
                        fos.flush()
                        fos.close()
                        inputStream.close()
                    }
                } finally {
                    conn.disconnect()
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            // The partly written file is deleted so no broken image is left at the path.
            imageFile?.delete()
            return ""
        } catch (e: IOException) {
            e.printStackTrace()
            imageFile?.delete()
            return ""
        }
        // Only a finished download gives its path; a failed one gives "", as if there were no
        // Facebook avatar.
        return imageFile?.absolutePath ?: ""
    }

    override fun onPostExecute(result: String) {
        super.onPostExecute(result)
        // This runs on the main thread, so the callback may touch UI state.
        response(result)
    }
}
