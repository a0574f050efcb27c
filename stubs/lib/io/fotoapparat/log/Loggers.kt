// Stand-in for the Fotoapparat camera library's loggers (the library is not served by Maven).
package io.fotoapparat.log

import android.content.Context
import android.util.Log
import java.io.File

interface Logger {
    fun log(message: String)
}

/** Writes to the system log. */
fun logcat(): Logger = object : Logger {
    override fun log(message: String) {
        Log.d("Fotoapparat", message)
    }
}

/** Appends each message as a line to fotoapparat.log in the app's files. */
fun fileLogger(context: Context): Logger = object : Logger {
    private val file = File(context.filesDir, "fotoapparat.log")

    override fun log(message: String) {
        try {
            file.appendText(message + "\n")
        } catch (e: Exception) {
            Log.w("Fotoapparat", "log file not written", e)
        }
    }
}

/** Hands each message to every given logger. */
fun loggers(vararg loggers: Logger): Logger = object : Logger {
    override fun log(message: String) {
        loggers.forEach { it.log(message) }
    }
}
