package com.project.services;

import static com.project.testutil.Await.onBackground;
import static com.project.testutil.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.project.BuildConfig;
import com.project.database.AppDatabase;
import com.project.database.entities.StickerCategory;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.stubs.MediaStandIn;
import com.project.ui.screens.chat.ChatUtils;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BannedWords;

/**
 * DataFetcherService, started as the screens start it, against the API and media stand-ins:
 * sticker categories into tblStickers and onto the device, banned words, notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFetcherServiceTest {
    static {
        // Sets chatapp.host to the loopback address only when the run has not set it already. The
        // static block runs at class initialization, before setUp first reads BuildConfig.
        if (System.getProperty("chatapp.host") == null) System.setProperty("chatapp.host", "127.0.0.1");
    }

    private ApiStandIn api;
    private MediaStandIn media;
    private String token;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        api = new ApiStandIn().start(URI.create(BuildConfig.SERVER_URL).getPort());
        media = new MediaStandIn(api).start(URI.create(BuildConfig.MEDIA_IMAGE_URL).getPort());
        ApiStandIn.Account me = api.createAccount();
        token = api.newToken(me);
        // The new account's id and token go into UserPrefs, where the app keeps its logged-in
        // session.
        UserPrefs.get().setUserId(me.userId);
        UserPrefs.get().setToken(token);
    }

    @After
    public void tearDown() {
        if (api != null) api.stop();
        if (media != null) media.stop();
    }

    /** Runs the start request the companion starter made, as the system would. */
    private void runStartedService() {
        // Robolectric records startService calls instead of running them; this takes the oldest
        // recorded intent, or null if the starter queued none.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the starter asked for the service", started);
        // Flags 0 and start id 1 stand for a single first start of the service.
        Robolectric.buildService(DataFetcherService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void stickerCategoriesAreStoredAndUnpacked() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // LocalBroadcastManager delivers on the main looper, so the flag is set only while
        // Await.until idles that looper.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.set(true);
            }
        }, new IntentFilter(DataFetcherService.ACTION_STICKER_DOWNLOAD_DONE));

        DataFetcherService.Companion.serviceCheckSticker(app, token);
        runStartedService();

        // 20000 ms is scaled by Await's factor (4 by default), allowing up to 80 s.
        assertTrue("download done", until(20000, done::get));
        // Room rejects queries on the main thread, so the read runs on Await's pool.
        List<StickerCategory> stored = onBackground(() -> AppDatabase.getInstance().stickerDao().selectAll());
        assertTrue("categories stored", stored.size() > 0);
        List<String> folders = ChatUtils.INSTANCE.getListFolderSticker(app);
        for (StickerCategory category : stored) {
            assertTrue(folders.contains(category.getCatId()));
            File folder = new File(ChatUtils.INSTANCE.getStickerRoot(app), category.getCatId());
            // The first sticker of a category is stored as the category id followed by 01.png; a
            // zero length would mean an empty download.
            assertTrue(new File(folder, category.getCatId() + "01.png").length() > 0);
            assertTrue(new File(folder, ChatUtils.THUMBNAIL_NAME).exists());
        }
        // Only the first category's first media item is checked for the full sticker count.
        assertEquals(MediaStandIn.STICKERS_PER_CATEGORY,
                ChatUtils.INSTANCE.getItemMediaSticker(app, stored.get(0).getCatId()).get(0).getStickers().size());
    }

    @Test
    public void bannedWordsAreLoaded() throws Exception {
        DataFetcherService.Companion.serviceGetDirtyWord(app);
        runStartedService();

        // A version above 0 is taken as the sign that the list has loaded.
        assertTrue(until(10000, () -> BannedWords.getVersion() > 0));
        assertTrue(BannedWords.chatWords().contains("send money"));
    }

    @Test
    public void notificationSettingsAreKept() throws Exception {
        JsonObject save = new JsonObject();
        save.addProperty("api", "noti_set");
        save.addProperty("token", token);
        save.addProperty("chat", 1);
        save.addProperty("andg_alt", 1);
        assertEquals(0, api.answer(save).get("code").getAsInt());

        DataFetcherService.Companion.serviceLoadNotificationSetting(app);
        runStartedService();

        // The two 1 values saved above come back through the service: chat as
        // getChatNotificationType and andg_alt as getNotifyFromTsubaki.
        assertTrue(until(10000, () -> Integer.valueOf(1).equals(UserPrefs.get().getChatNotificationType())));
        assertEquals(Integer.valueOf(1), UserPrefs.get().getNotifyFromTsubaki());
    }
}
