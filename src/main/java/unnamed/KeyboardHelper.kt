package unnamed

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.project.MyApplication
import com.project.R
import com.project.prefers.AppPrefs
import com.project.prefers.BlockPref
import com.project.prefers.UserPrefs
import com.project.ui.screens.meetpeople.model.response.Warning
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.MessageDigest
import java.util.Date
import java.util.Locale

/**
 * The app's grab bag of device, keyboard, file and text helpers. Kotlin reaches it as an object
 * (also through [instance]), Java through INSTANCE.
 */
object KeyboardHelper {

    val instance: KeyboardHelper
        get() = this

    private val appContext: Context
        get() = MyApplication.get()

    /** Java callers reach the storage check as KeyboardHelper.Companion.sdCardAvailable(). */
    object Companion {
        @JvmStatic
        fun sdCardAvailable(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    // ---- keyboard ----

    fun hideKeyboard(context: Context?) {
        val activity = context as? Activity ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideSoftKeyboard(context: Context?) = hideKeyboard(context)

    /** Focuses [view] and opens the keyboard for it after [delayMillis]. */
    fun showKeyboard(view: View?, delayMillis: Long) {
        view ?: return
        view.postDelayed({
            view.requestFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, delayMillis)
    }

    fun showKeyboard(view: View?, delayMillis: Int) = showKeyboard(view, delayMillis.toLong())

    fun showKeyboardDelayed(view: View?, delayMillis: Long) = showKeyboard(view, delayMillis)

    fun showSoftKeyboard(view: View?, delayMillis: Long) = showKeyboard(view, delayMillis)

    /** The sticker and emoji panel height: the last keyboard height, or a third of the screen. */
    fun getHeight(context: Context): Int {
        val keyboardHeight = AppPrefs.get().heightKeyboard ?: 0
        return if (keyboardHeight > 0) keyboardHeight else getScreenHeight(context) / 3
    }

    // ---- screen and views ----

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getScreenSize(activity: Activity?): Point {
        val metrics = (activity ?: appContext).resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /** Width and height of the screen as {width, height}. */
    fun getScreenSizes(activity: Activity?): IntArray {
        val size = getScreenSize(activity)
        return intArrayOf(size.x, size.y)
    }

    fun getNavigationBarHeight(context: Context?): Int {
        val resources = (context ?: appContext).resources
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Whether the point ([x], [y]) of [root]'s coordinates lies on [view]. */
    fun isTouchInView(root: View?, view: View?, x: Int, y: Int): Boolean {
        if (root == null || view == null || !view.isShown) return false
        val rootLocation = IntArray(2)
        val viewLocation = IntArray(2)
        root.getLocationOnScreen(rootLocation)
        view.getLocationOnScreen(viewLocation)
        val left = viewLocation[0] - rootLocation[0]
        val top = viewLocation[1] - rootLocation[1]
        return Rect(left, top, left + view.width, top + view.height).contains(x, y)
    }

    fun isInsideView(root: View?, view: View?, x: Int, y: Int): Boolean = isTouchInView(root, view, x, y)

    /** Emoji grid columns: one per 48dp of screen width, at least 4. */
    fun columnCount(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return Math.max(4, (metrics.widthPixels / metrics.density / 48f).toInt())
    }

    /** Whether the emoji panel is drawn light on dark, following the night mode. */
    /** The window width in pixels; the emoji and sticker pages size their cells from it. */
    fun getReverseTheme(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun isAtLeastJellyBean(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN

    // ---- device ----

    fun getDeviceId(): String =
            Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun getDeviceIdentifier(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** The push token the server sends notifications to. */
    fun getDeviceToken(context: Context?): String = AppPrefs.get().pushFCMKey.orEmpty()

    fun getModelDevice(context: Context?): String = Build.MANUFACTURER + " " + Build.MODEL

    fun getModelName(): String = Build.MODEL.orEmpty()

    fun getDeviceName(): String = Build.DEVICE.orEmpty()

    fun getOsVersion(): String = "Android " + Build.VERSION.RELEASE

    /** The device's own IPv4 address, "" without a network. */
    fun getDeviceInfo(context: Context?): String {
        try {
            for (networkInterface in NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()) {
                for (address in networkInterface.inetAddresses.toList()) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress.orEmpty()
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
        return ""
    }

    /** Model and OS of the device, sent with a sign-up. */
    fun getSignUpInfo(context: Context?): String = getModelDevice(context) + " | " + getOsVersion()

    fun appVersion(context: Context): Int = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    fun getMarketUri(packageName: String): String = "market://details?id=$packageName"

    fun getWebUri(packageName: String): String = "https://play.google.com/store/apps/details?id=$packageName"

    /** How the account signs in (0 email, 1 Facebook, 2 mocom, 3 famu). */
    fun getLoginType(): Int = UserPrefs.get().userType ?: 0

    // ---- time ----

    /** Now in milliseconds. */
    @JvmName("currentTimeMillis")
    fun getCurrentTime(): Long = System.currentTimeMillis()

    /** Now in the server form, as Java request beans send it. */
    @JvmName("getCurrentTime")
    fun currentTimeForServer(): String = TimeFormatter.format(Date())

    fun currentTimeStamp(): String = TimeFormatter.format(Date())

    fun getTimestamp(): String = System.currentTimeMillis().toString()

    fun getTimeFormat(): String = "yyyy/MM/dd HH:mm"

    fun getDeadlineStartFormat(): String = "yyyy/MM/dd HH:mm"

    fun getDeadlineEndFormat(): String = "yyyy/MM/dd HH:mm"

    fun convertTime(time: String?, inputPattern: String, outputPattern: String): String =
            TimeFormatter.format(time, inputPattern, outputPattern)

    fun convertDateFormat(time: String?, inputPattern: String, outputPattern: String): String =
            TimeFormatter.format(time, inputPattern, outputPattern)

    /** A length in milliseconds as "m:ss". */
    fun formatDuration(durationMillis: Long): String {
        val seconds = Math.max(0L, durationMillis / 1000)
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }

    // ---- text ----

    fun isValidEmail(email: CharSequence?): Boolean =
            !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isEmptyText(text: String?): Boolean = TextUtils.isEmpty(text?.trim())

    fun isEmptyId(userId: String?): Boolean = userId.isNullOrBlank()

    /** Lower-case hex MD5 of the UTF-8 text. */
    fun md5(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))

    /** Passwords leave the device only as their MD5 hash. */
    fun encrypt(password: String): String = md5(password)

    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02x", it) }

    // ---- banned words ----

    /**
     * The first banned word of [words] in [text], or null. When [context] is a screen, the
     * banned-word alert is shown for a hit.
     */
    private fun check(words: Collection<String>?, text: String?, context: Context?, reviewMode: Boolean?): Boolean {
        val word = BannedWords.findIn(words, text, reviewMode) ?: return false
        showBannedWordAlert(context, word)
        return true
    }

    private fun showBannedWordAlert(context: Context?, word: String) {
        val activity = context as? Activity ?: return
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.dirty_word_alert_content, word))
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    fun containsBannedWords(words: Collection<String>?, text: String?, context: Context?, reviewMode: Boolean?): Boolean =
            check(words, text, context, reviewMode)

    fun containsBannedWord(words: Collection<String>?, text: String?, context: Context?, reviewMode: Boolean?): Boolean =
            check(words, text, context, reviewMode)

    fun hasBannedWords(words: Collection<String>?, text: String?, context: Context?, reviewMode: Boolean?): Boolean =
            check(words, text, context, reviewMode)

    fun checkBannedWords(words: Collection<String>?, text: String?, context: Context?, reviewMode: Boolean?): Boolean =
            check(words, text, context, reviewMode)

    fun validateContent(words: Collection<String>?, text: String?, context: Context?, reviewMode: Boolean?): Boolean =
            check(words, text, context, reviewMode)

    /** A chat message from [senderId]: checked against the chat list. */
    fun isBannedWord(senderId: String?, text: String?, context: Context?, reviewMode: Boolean?): Boolean =
            check(BannedWords.chatWords(), text, context, reviewMode)

    fun checkDirtyWord(words: Collection<String>?, text: String?, reviewMode: Boolean?): String? =
            BannedWords.findIn(words, text, reviewMode)

    /** A user name: checked against the profile list. */
    fun findBannedWord(context: Context?, text: String?, reviewMode: Boolean?): String? =
            BannedWords.findIn(BannedWords.profileWords(), text, reviewMode)

    /** Text of a profile field, checked against that field's list. */
    fun findDirtyWord(fieldName: String, text: String?, reviewMode: Boolean?): String? =
            BannedWords.findIn(BannedWords.wordsFor(fieldName), text, reviewMode)

    // ---- blocked users ----

    /** Whether [userId] is in the stored block list. */
    fun isBlocked(userId: String?): Boolean {
        if (userId.isNullOrEmpty()) return false
        val list = BlockPref.get().blockUsers.orEmpty()
        return list.split(",").any { it.trim().trim('"') == userId }
    }

    fun isBlockedUser(userId: String?): Boolean = isBlocked(userId)

    fun isHiddenUser(userId: String?): Boolean = isBlocked(userId)

    fun isRestrictedUser(userId: String?): Boolean = isBlocked(userId)

    fun handleRestrictedUser(context: Context) {
        Toast.makeText(context, R.string.user_restricted_message, Toast.LENGTH_SHORT).show()
    }

    fun sendBroadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
    }

    /** Warnings of the account that the top screen still has to show. */
    var warnings: ArrayList<Warning> = ArrayList()
        private set

    fun saveWarnings(list: List<Warning>?) {
        warnings = ArrayList(list.orEmpty())
    }

    // ---- storage and files ----

    fun hasSdCard(): Boolean = Companion.sdCardAvailable()

    val isAllowedToDownload: Boolean
        get() = Companion.sdCardAvailable()

    /** The MIME type of the file from its extension, "application/octet-stream" when unknown. */
    fun getMimeType(file: File): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).lowercase(Locale.US)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: when (extension) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "mp4" -> "video/mp4"
            "3gp" -> "video/3gpp"
            "mp3" -> "audio/mpeg"
            "m4a" -> "audio/mp4"
            else -> "application/octet-stream"
        }
    }

    fun getMimeType(path: String): String = getMimeType(File(path))

    fun getFileMimeType(file: File): String = getMimeType(file)

    fun getImageType(file: File): String = getMimeType(file)

    /** Lower-case hex MD5 of the file's bytes. */
    fun getFileHash(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return hex(digest.digest())
    }

    fun getFileHashCode(file: File): String = getFileHash(file)

    fun getUploadValue(file: File): String = getFileHash(file)

    fun getFileInfo(file: File): String = file.absolutePath

    /** A file path for [uri]; content that has no file is copied into the cache first. */
    fun getRealPath(uri: Uri, context: Context): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val path = cursor.getString(0)
                    if (!path.isNullOrEmpty() && File(path).exists()) return path
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
        return try {
            val target = File(context.cacheDir, "picked_" + System.currentTimeMillis())
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(target).use { output -> input.copyTo(output) }
            } ?: return null
            target.absolutePath
        } catch (e: IOException) {
            AppLogger.logError(e)
            null
        }
    }

    fun getPathFromUri(uri: Uri, context: Context): String? = getRealPath(uri, context)

    /** Length of an audio file in milliseconds, 0 when unreadable. */
    fun getAudioDuration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    /** Length of a video in milliseconds, from its path or else its uri; 0 when unreadable. */
    fun getVideoDuration(context: Context, uri: Uri, path: String?): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            if (!path.isNullOrEmpty() && File(path).exists()) retriever.setDataSource(path)
            else retriever.setDataSource(context, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    // ---- images ----

    /** The clockwise rotation the photo's EXIF data asks for, in degrees. */
    fun getRotation(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            0
        }
    }

    fun rotate(bitmap: Bitmap?, degrees: Int): Bitmap? {
        if (bitmap == null || degrees % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The bitmap as a JPEG file in the cache folder. */
    fun saveToTempFile(bitmap: Bitmap?): File? {
        bitmap ?: return null
        val file = File(appContext.cacheDir, "thumb_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** The bitmap as JPEG bytes in Base64 without line breaks. */
    fun toBase64(bitmap: Bitmap): String {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)
        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP)
    }

    fun toBase64(file: File): String = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
}
