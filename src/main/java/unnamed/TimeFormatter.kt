package unnamed

import android.content.Context
import android.text.format.DateUtils
import com.project.MyApplication
import com.project.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates and times of the app. The server writes times as "yyyyMMddHHmmss" in GMT (chat times may
 * carry milliseconds, "yyyyMMddHHmmssSSS"); the chat keeps its message times in the server form and
 * turns them into local display text only when showing them.
 */
object TimeFormatter {
    private const val SERVER_PATTERN = "yyyyMMddHHmmss"
    private const val SERVER_PATTERN_MILLIS = "yyyyMMddHHmmssSSS"
    private const val TIME_PATTERN = "HH:mm"
    private const val BIRTHDAY_PATTERN = "yyyyMMdd"
    private const val DISPLAY_DATE_PATTERN = "yyyy/MM/dd"
    private const val SHORT_DATE_PATTERN = "MM/dd"
    private val GMT: TimeZone = TimeZone.getTimeZone("GMT")

    val instance: TimeFormatter
        get() = this

    /** The shared parser of server times; screens set its zone to GMT before parsing. */
    private val sharedServerFormat: SimpleDateFormat = serverFormat(SERVER_PATTERN)

    fun getDateFormat(): SimpleDateFormat = sharedServerFormat

    /** The same shared parser, under the name the buzz screens use. */
    val simpleDateFormat: SimpleDateFormat
        get() = sharedServerFormat

    /** A fresh server-form formatter, for writing times of new comments. */
    fun getDateTimeFormat(): SimpleDateFormat = serverFormat(SERVER_PATTERN)

    val inputPattern: String
        get() = SERVER_PATTERN

    val outputPattern: String
        get() = TIME_PATTERN

    val timePattern: String
        get() = TIME_PATTERN

    val timeFormat: String
        get() = TIME_PATTERN

    val locale: Locale
        get() = Locale.getDefault()

    fun getCurrentDate(): Date = Date()

    fun getCurrentTime(): Date = Date()

    fun inputPattern(): String = SERVER_PATTERN

    fun outputPattern(): String = TIME_PATTERN

    fun birthdayFormat(): String = BIRTHDAY_PATTERN

    fun serverDateFormat(): String = SERVER_PATTERN

    fun displayDateFormat(): String = DISPLAY_DATE_PATTERN

    fun prefDateFormat(): String = DISPLAY_DATE_PATTERN

    fun dateFormat(): String = BIRTHDAY_PATTERN

    fun now(): Date = Date()

    fun currentTime(): Date = Date()

    private fun serverFormat(pattern: String) = SimpleDateFormat(pattern, Locale.US).also { it.timeZone = GMT }

    private fun localFormat(pattern: String, locale: Locale = Locale.getDefault()) = SimpleDateFormat(pattern, locale)

    /** A server time, with or without milliseconds, or null when it is not one. */
    private fun parseServer(text: String?): Date? {
        if (text.isNullOrEmpty()) return null
        val digits = text.trim()
        return try {
            if (digits.length >= SERVER_PATTERN_MILLIS.length) serverFormat(SERVER_PATTERN_MILLIS).parse(digits)
            else serverFormat(SERVER_PATTERN).parse(digits)
        } catch (e: ParseException) {
            null
        }
    }

    // ---- server form ----

    /** A date in the server form, "" for null. */
    fun format(date: Date?): String = if (date == null) "" else serverFormat(SERVER_PATTERN).format(date)

    /** A chat time in the server form (milliseconds dropped); text that is no server time is kept. */
    fun format(timeStamp: String?): String {
        val date = parseServer(timeStamp) ?: return timeStamp.orEmpty()
        return format(date)
    }

    fun formatTimeStamp(timeStamp: String): String = format(timeStamp)

    fun formatTime(date: Date?): String = format(date)

    fun formatDate(date: Date): String = format(date)

    fun toServerTime(timeStamp: String): String = format(timeStamp)

    /** The history cursor: the oldest shown message time, in the server form. */
    fun formatForHistory(timeStamp: String?): String = format(timeStamp)

    fun toMillis(timeStamp: String?): Long = parseServer(timeStamp)?.time ?: 0L

    fun parseTimeInMillis(timeStamp: String): Long = toMillis(timeStamp)

    fun toDate(timeStamp: String?): Date = parseServer(timeStamp) ?: Date(0L)

    /** A server time; the current time when the text is no server time. */
    fun parseDate(text: String?): Date = parseServer(text) ?: Date()

    // ---- patterns ----

    /** Text written with [pattern] (local time), or null. */
    fun parse(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            if (pattern == SERVER_PATTERN) parseServer(text) else localFormat(pattern, Locale.US).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    fun parseDate(text: String?, pattern: String): Date? = parse(text, pattern)

    fun format(date: Date, pattern: String): String = localFormat(pattern).format(date)

    fun formatDate(date: Date, pattern: String): String = format(date, pattern)

    /** A server time shown with [pattern] in local time; "" when [serverTime] is no time. */
    fun format(pattern: String, serverTime: String): String {
        val date = parseServer(serverTime) ?: return ""
        return localFormat(pattern).format(date)
    }

    /** A time read with [input] and shown with [outputPattern] in local time. */
    fun format(timeStamp: String?, input: SimpleDateFormat, outputPattern: String): String {
        if (timeStamp.isNullOrEmpty()) return ""
        val date = try {
            synchronized(input) { input.parse(timeStamp) }
        } catch (e: ParseException) {
            null
        } ?: return timeStamp
        return localFormat(outputPattern).format(date)
    }

    /** A time written with [inputPattern] (server times in GMT) shown with [outputPattern]. */
    fun format(timeStamp: String?, inputPattern: String, outputPattern: String): String {
        if (timeStamp.isNullOrEmpty()) return ""
        val date = if (inputPattern == SERVER_PATTERN) parseServer(timeStamp) else parse(timeStamp, inputPattern)
        return if (date == null) timeStamp else localFormat(outputPattern).format(date)
    }

    fun formatTime(timeStamp: String?, inputPattern: String, outputPattern: String): String =
            format(timeStamp, inputPattern, outputPattern)

    fun formatTimestamp(timeStamp: String?, inputPattern: String, outputPattern: String): String =
            format(timeStamp, inputPattern, outputPattern)

    fun formatTime(timeStamp: String?, locale: Locale, outputPattern: String): String {
        val date = parseServer(timeStamp) ?: return timeStamp.orEmpty()
        return localFormat(outputPattern, locale).format(date)
    }

    // ---- display ----

    /** "MM/dd" of a server date such as "20231204" or "20231204103000". */
    fun formatShortDate(serverDate: String): String {
        if (serverDate.length < BIRTHDAY_PATTERN.length) return serverDate
        val date = parse(serverDate.substring(0, BIRTHDAY_PATTERN.length), BIRTHDAY_PATTERN) ?: return serverDate
        return localFormat(SHORT_DATE_PATTERN).format(date)
    }

    /** A last-login server time as "N minutes ago" and so on. */
    fun formatTime(lastLoginTime: String): String {
        val date = parseServer(lastLoginTime) ?: return lastLoginTime
        return DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
    }

    fun formatLastLoginTime(lastLoginTime: String?): String = formatTime(lastLoginTime.orEmpty())

    fun formatLastLogin(lastLoginTime: String?): String = formatTime(lastLoginTime.orEmpty())

    /** How long before [now] [send] was, as "N minutes ago" and so on. */
    fun formatTimeAgo(send: Calendar, now: Calendar): String =
            DateUtils.getRelativeTimeSpanString(send.timeInMillis, now.timeInMillis, DateUtils.MINUTE_IN_MILLIS).toString()

    fun formatTimeAgo(context: Context?, send: Calendar, now: Calendar): String = formatTimeAgo(send, now)

    fun formatRelative(send: Calendar, now: Calendar): String = formatTimeAgo(send, now)

    fun formatRelativeTime(send: Calendar, now: Calendar): String = formatTimeAgo(send, now)

    /** The time between two moments in whole minutes, hours or days. */
    fun formatDuration(start: Calendar, end: Calendar): String {
        val context = MyApplication.get()
        val minutes = Math.max(0L, (end.timeInMillis - start.timeInMillis) / DateUtils.MINUTE_IN_MILLIS)
        return when {
            minutes < 60 -> context.getString(R.string.time_duration_minutes, minutes)
            minutes < 60 * 24 -> context.getString(R.string.time_duration_hours, minutes / 60)
            else -> context.getString(R.string.time_duration_days, minutes / (60 * 24))
        }
    }

    /** The chat's day header: "Today", "Yesterday" or the date. */
    fun formatHeader(date: Date, context: Context): String {
        val day = Calendar.getInstance().also { it.time = date }
        val today = Calendar.getInstance()
        return when {
            isSameDay(day.timeInMillis, today.timeInMillis) -> context.getString(R.string.time_today)
            isSameDay(day.timeInMillis, today.timeInMillis - DateUtils.DAY_IN_MILLIS) -> context.getString(R.string.time_yesterday)
            else -> localFormat(DISPLAY_DATE_PATTERN).format(date)
        }
    }

    fun isSameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().also { it.timeInMillis = first }
        val b = Calendar.getInstance().also { it.timeInMillis = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /** Whole years from [birthday] to today. */
    fun calculateAge(birthday: Date): Int {
        val born = Calendar.getInstance().also { it.time = birthday }
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR)
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH) ||
                (today.get(Calendar.MONTH) == born.get(Calendar.MONTH) &&
                        today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) age--
        return Math.max(0, age)
    }
}
