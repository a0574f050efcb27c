package com.project.chat.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats the time part of a message id ("from&to&<time>") and of the RT value. The text holds
 * digits only, so it never contains the '&' and '|' separators of the chat values. It is written in
 * UTC to the millisecond, so both ends of a conversation build the same text for the same instant.
 */
object MessageDateFormat {

    private const val PATTERN = "yyyyMMddHHmmssSSS"

    fun format(date: Date): String = newFormat().format(date)

    fun format(timeMillis: Long): String = newFormat().format(Date(timeMillis))

    // SimpleDateFormat is not thread-safe, and messages are built on several threads.
    private fun newFormat(): SimpleDateFormat = SimpleDateFormat(PATTERN, Locale.US).also {
        it.timeZone = TimeZone.getTimeZone("UTC")
    }
}
