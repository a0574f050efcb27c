/*
 * Runs background fetch jobs that the companion's start helpers request, one job per start, with
 * the intent action choosing which job runs. Each job calls the app API asynchronously. Its
 * callbacks write the answer to preferences, BannedWords or the sticker store, then call jobDone.
 * The shared runningJobs counter stops the service only after every started job has finished. The
 * sticker job adds one more step: it compares the server's categories with tblStickers on an io
 * thread and downloads each outdated one. It then sends ACTION_STICKER_DOWNLOAD_DONE whatever the
 * outcome.
 */
package com.project.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.project.BuildConfig
import com.project.MyApplication
import com.project.api.errors.RetrofitImageApi
import com.project.database.AppDatabase
import com.project.database.entities.StickerCategory
import com.project.prefers.FavoritePrefs
import com.project.prefers.UserPrefs
import com.project.services.model.RequestBannerWordV2
import com.project.services.model.RequestNotificationSetting
import com.project.ui.emoticon.models.RequestListSticker
import com.project.ui.emoticon.models.RequestStickerCategory
import com.project.ui.screens.chat.ChatUtils
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipInputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.AppLogger
import unnamed.BannedWords
import unnamed.ImageApi

/**
 * Fetches the data the app keeps between sessions: the banned-word lists, the sticker categories
 * (stored in tblStickers, their stickers unpacked under ChatUtils.getStickerRoot) and the
 * notification settings. Each start does one job and the service stops when no job is left.
 */
class DataFetcherService : Service() {

    /**
     * A separate client from MyApplication's api, used only to ask for each category's zip
     * address.
     */
    private val imageApi: ImageApi = RetrofitImageApi()

    /**
     * Holds the io-thread work of the sticker job so that onDestroy can dispose of whatever is
     * still pending.
     */
    private val disposable = CompositeDisposable()

    /**
     * Jobs started but not yet finished. For example, two starts raise it to 2, the first finish
     * leaves 1 so the service keeps running, and the second finish reaches 0 and stops it.
     */
    private val runningJobs = AtomicInteger()

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The count is raised before dispatching, so every branch must lower it once through
        // jobDone; the else branch does this for an unknown or null action.
        runningJobs.incrementAndGet()
        when (intent?.action) {
            ACTION_GET_DIRTY_WORD -> getDirtyWord()
            ACTION_CHECK_STICKER -> checkSticker(intent.getStringExtra(EXTRA_TOKEN) ?: "")
            ACTION_LOAD_NOTIFICATION_SETTING -> loadNotificationSetting()
            else -> jobDone()
        }
        // If the process is killed, the system does not restart the service, so a lost job runs
        // again only when a helper is called again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    private fun jobDone() {
        // A job that finishes after another start has raised the count does not stop the service
        // under it.
        if (runningJobs.decrementAndGet() == 0) stopSelf()
    }

    private fun getDirtyWord() {
        // The request carries the version BannedWords currently holds.
        val request = RequestBannerWordV2(BannedWords.version)
        MyApplication.get().api.getBannerWordV2(GET_BANNED_WORD, request, { _, error ->
            AppLogger.error("get banned words: $error")
            jobDone()
        }, { _, response ->
            val data = response.data
            // A non-zero code or empty data leaves the stored lists as they were, but the job
            // still ends.
            if (response.code == 0 && data != null) {
                BannedWords.update(data)
            }
            jobDone()
        })
    }

    private fun loadNotificationSetting() {
        // A missing token is sent as an empty string.
        val request = RequestNotificationSetting(UserPrefs.get().token ?: "")
        MyApplication.get().api.getNotificationSetting(GET_NOTIFICATION_SETTING, request, { _, error ->
            AppLogger.error("get notification setting: $error")
            jobDone()
        }, { _, response ->
            val data = response.data
            if (response.code == 0 && data != null) {
                // The same values the notification settings screen keeps locally.
                data.setting?.let {
                    UserPrefs.get().chatNotificationType = it.chatSetting
                    UserPrefs.get().notifyFromTsubaki = it.onlineAlertSetting
                }
                data.listFavorite?.let {
                    // The list is cleared before saving, so favorites missing from the answer are
                    // dropped rather than merged with the old ones.
                    FavoritePrefs.get().clearAll()
                    FavoritePrefs.get().saveListFavorite(it)
                }
            }
            jobDone()
        })
    }

    private fun checkSticker(token: String) {
        // Only one page is asked for: offset 0, up to STICKER_CATEGORY_TAKE categories, in the
        // device language.
        val request = RequestListSticker(token, Locale.getDefault().language, 0, STICKER_CATEGORY_TAKE)
        MyApplication.get().api.getListSticker(GET_LIST_STICKER, request, { _, error ->
            AppLogger.error("get sticker categories: $error")
            stickerJobDone()
        }, { _, response ->
            val categories = response.data
            if (response.code != 0 || categories == null) {
                stickerJobDone()
                // Leaves only this callback lambda; stickerJobDone has already ended the job.
                return@getListSticker
            }
            // updateStickers blocks for up to the timeout, so it runs on an io thread rather than
            // on the callback's thread.
            disposable.add(
                Completable.fromAction { updateStickers(categories) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ stickerJobDone() }, {
                        AppLogger.error("update stickers: $it")
                        stickerJobDone()
                    })
            )
        })
    }

    private fun stickerJobDone() {
        // The broadcast is sent on failure too, so a receiver cannot tell from it alone whether
        // anything changed.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent(ACTION_STICKER_DOWNLOAD_DONE))
        jobDone()
    }

    /**
     * Downloads every category that is new, has a new version or lost its folder, and waits until
     * each has answered. A category is stored in tblStickers only once its stickers are unpacked.
     */
    private fun updateStickers(categories: List<StickerCategory>) {
        val dao = AppDatabase.getInstance().stickerDao()
        // Keyed by catId for the outdated check; if the table held a catId twice, the last row
        // would win.
        val stored = dao.selectAll().associateBy { it.catId }
        val root = ChatUtils.getStickerRoot(applicationContext)
        // Stored version 3 against server version 4 is outdated; the same version with a missing
        // folder is outdated; the same version with the folder present is skipped; a catId absent
        // from the table counts as new.
        val outdated = categories.filter {
            stored[it.catId]?.version != it.version || !File(root, it.catId).isDirectory
        }
        // Every category counts down exactly once, through the error callback, a bad answer or
        // doFinally; with no outdated categories the count is 0 and await returns at once.
        val latch = CountDownLatch(outdated.size)
        for (category in outdated) {
            imageApi.getStickerCategory(DOWNLOAD_STICKER_CATEGORY, RequestStickerCategory(category.catId), { _, error ->
                AppLogger.error("download sticker category ${category.catId}: $error")
                latch.countDown()
            }, { _, response ->
                val zipFile = response.data?.zipFile
                if (response.code != 0 || zipFile.isNullOrEmpty()) {
                    latch.countDown()
                    return@getStickerCategory
                }
                // The answer may come on the main thread; the download and the database are not for it.
                disposable.add(
                    Completable.fromAction {
                        // The insert runs only if download and unzip both succeed. A failed
                        // category keeps its old row, so the next check sees it as outdated again.
                        unzip(download(zipFile), File(root, category.catId))
                        dao.insert(category)
                    }
                        .subscribeOn(Schedulers.io())
                        .doFinally { latch.countDown() }
                        .subscribe({}, { AppLogger.error("unpack sticker category ${category.catId}: $it") })
                )
            })
        }
        // The result is ignored: a timeout and a full completion both lead on to stickerJobDone.
        latch.await(STICKER_DOWNLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
    }

    private fun download(url: String): ByteArray {
        // A relative address is on the image server.
        val absolute = if (url.startsWith("http")) url else BuildConfig.IMAGE_SERVER_URL.trimEnd('/') + "/" + url.trimStart('/')
        // execute blocks, so this must only run off the main thread; a new client is built for
        // each call.
        OkHttpClient().newCall(Request.Builder().url(absolute).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code} for $absolute")
            // A null body yields an empty array, which unzip turns into an empty folder.
            return response.body?.bytes() ?: ByteArray(0)
        }
    }

    /** Replaces the folder's content with the zip's files (folders inside the zip are flattened). */
    private fun unzip(zip: ByteArray, folder: File) {
        // Because the folder is wiped first, a failed unzip leaves it partial or empty, and the
        // category is not inserted.
        folder.deleteRecursively()
        folder.mkdirs()
        ZipInputStream(zip.inputStream()).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    // Only the last path segment is kept, so "a/b/c.png" is written as
                    // folder/c.png.
                    File(folder, File(entry.name).name).outputStream().use { input.copyTo(it) }
                }
                entry = input.nextEntry
            }
        }
    }

    companion object {
        /**
         * Public so that receivers can register for the end of the sticker job.
         */
        const val ACTION_STICKER_DOWNLOAD_DONE = "action.sticker.download.done"

        private const val ACTION_GET_DIRTY_WORD = "action.get.dirty.word"
        private const val ACTION_CHECK_STICKER = "action.check.sticker"
        private const val ACTION_LOAD_NOTIFICATION_SETTING = "action.load.notification.setting"
        private const val EXTRA_TOKEN = "extra.token"

        private const val GET_BANNED_WORD = "get.banned.word"
        private const val GET_NOTIFICATION_SETTING = "get.notification.setting"
        private const val GET_LIST_STICKER = "get.list.sticker"
        private const val DOWNLOAD_STICKER_CATEGORY = "download.sticker.category"

        /** Categories asked for at once; the default set is small. */
        private const val STICKER_CATEGORY_TAKE = 100
        /**
         * Upper bound for updateStickers' wait on all category downloads.
         */
        private const val STICKER_DOWNLOAD_TIMEOUT_SECONDS = 120L

        fun serviceGetDirtyWord(context: Context) {
            start(context, Intent(context, DataFetcherService::class.java).setAction(ACTION_GET_DIRTY_WORD))
        }

        /**
         * A null context does nothing, and a null token is passed on as an empty string.
         */
        fun serviceCheckSticker(context: Context?, token: String?) {
            if (context == null) return
            start(context, Intent(context, DataFetcherService::class.java)
                .setAction(ACTION_CHECK_STICKER)
                .putExtra(EXTRA_TOKEN, token ?: ""))
        }

        fun serviceLoadNotificationSetting(context: Context) {
            start(context, Intent(context, DataFetcherService::class.java).setAction(ACTION_LOAD_NOTIFICATION_SETTING))
        }

        private fun start(context: Context, intent: Intent) {
            try {
                context.startService(intent)
            } catch (e: IllegalStateException) {
                // Android 8+ refuses to start a service from the background; the next screen that
                // opens in the foreground asks again.
                AppLogger.error("DataFetcherService not started: $e")
            }
        }
    }
}
