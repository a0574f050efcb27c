package com.project.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.activities.BaseAppActivity;
import com.cyremex.model.MediaItem;
import com.google.gson.JsonObject;
import com.project.BuildConfig;
import com.project.MyApplication;
import com.project.prefers.AppPrefs;
import com.project.prefers.FriendPrefs;
import com.project.prefers.ReviewPrefs;
import com.project.prefers.UserPrefs;
import com.project.services.ChatService;
import com.project.services.DataFetcherService;
import com.project.ui.screens.loginemail.LoginEmailContract;
import com.project.ui.screens.loginemail.LoginEmailPresenter;
import com.project.stubs.ApiStandIn;
import com.project.stubs.ChatStandIn;
import com.project.stubs.MediaStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.KeyboardHelper;

/**
 * The common way into the running app for tests: the API, chat and media stand-ins on
 * 127.0.0.1 at the ports BuildConfig names (started once and kept until {@link #stopStandIns()},
 * which a test class calls in its @AfterClass so that classes starting their own stand-ins can
 * bind the ports), a user logged in through the app's own e-mail login (LoginEmailPresenter, which
 * stores the session in UserPrefs as LoginEmailActivity does), and activities launched under
 * Robolectric while real background threads run.
 */
public final class App {
    /** The plain password of every user made by {@link #newUser(String)}. */
    public static final String PASSWORD = "secret123";

    private static ApiStandIn api;
    private static ChatStandIn chat;
    private static MediaStandIn media;
    private static ServiceController<ChatService> chatService;
    private static Application chatServiceApp;

    private App() {
    }

    /** The API stand-in, starting the three stand-ins if they are not running. */
    public static synchronized ApiStandIn api() throws IOException {
        if (api == null) {
            assertTrue("run with -D" + BuildConfig.HOST_PROPERTY + "=127.0.0.1, server is " + BuildConfig.SERVER_URL,
                    BuildConfig.SERVER_URL.contains(ApiStandIn.host()) && ApiStandIn.host().startsWith("127."));
            // The ports are the code's own: another JVM's stand-ins (a parallel run) may hold them
            // for a while, so the start is tried again for up to a minute.
            long end = System.currentTimeMillis() + 60000;
            while (true) {
                ApiStandIn newApi = new ApiStandIn();
                ChatStandIn newChat = new ChatStandIn(newApi);
                MediaStandIn newMedia = new MediaStandIn(newApi);
                try {
                    newApi.start(URI.create(BuildConfig.SERVER_URL).getPort());
                    newChat.start(BuildConfig.CHAT_SERVER_PORT);
                    newMedia.start(URI.create(BuildConfig.MEDIA_UPLOAD_URL).getPort());
                    api = newApi;
                    chat = newChat;
                    media = newMedia;
                    break;
                } catch (BindException e) {
                    newMedia.stop();
                    newChat.stop();
                    newApi.stop();
                    if (System.currentTimeMillis() > end) {
                        throw e;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException interrupted) {
                        throw new IOException(interrupted);
                    }
                }
            }
        }
        return api;
    }

    public static synchronized ChatStandIn chat() throws IOException {
        api();
        return chat;
    }

    public static synchronized MediaStandIn media() throws IOException {
        api();
        return media;
    }

    /** Stops the stand-ins; the next {@link #api()} starts fresh ones (fresh state). */
    public static synchronized void stopStandIns() {
        if (api != null) {
            media.stop();
            chat.stop();
            api.stop();
            api = null;
            if (chatService != null) {
                // After the class's last test its screens are torn down: the controller's destroy would
                // run the main looper's leftover posts against them, so only the service's own onDestroy runs.
                chatService.get().onDestroy();
                chatService = null;
            }
        }
    }

    /** A registered, active account at the API stand-in with an e-mail login and {@link #PASSWORD}. */
    public static ApiStandIn.Account newUser(String name) throws IOException {
        ApiStandIn.Account account = api().createAccount();
        account.userName = name;
        account.email = name.toLowerCase().replaceAll("[^a-z0-9]", "") + account.userId + "@example.org";
        account.password = KeyboardHelper.INSTANCE.encrypt(PASSWORD);
        account.birthday = "19950315";
        account.region = 1;
        account.finishRegister = 1;
        return account;
    }

    /** A post of the user's made at the API stand-in (type 0 a text, 1 a picture id); its id. */
    public static String post(ApiStandIn.Account author, String value, int type) throws IOException {
        if (author.token == null) {
            api().newToken(author);
        }
        JsonObject body = new JsonObject();
        body.addProperty("api", "add_buzz");
        body.addProperty("token", author.token);
        body.addProperty("buzz_val", value);
        body.addProperty("buzz_type", type);
        JsonObject answer = api().answer(body);
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data").get("buzz_id").getAsString();
    }

    /**
     * Logs the account in through LoginEmailPresenter, the app's e-mail login, so that its session
     * is stored in the prefs exactly as after a user's login; returns once the presenter opens Main.
     */
    public static void login(ApiStandIn.Account account) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<String> error = new AtomicReference<>();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        LoginEmailPresenter presenter = new LoginEmailPresenter(app.getApi(), app);
        presenter.initPassiveView(new LoginEmailContract.View() {
            @Override public LoginEmailContract.Presenter getPresenter() { return presenter; }
            @Override public void getWarningPopup() { }
            @Override public void showDialogError(String title, String message) { error.set(title + ": " + message); }
            @Override public void showDialogProgress(boolean isShowDialog) { }
            @Override public void startLoadDirtyWord() { }
            @Override public void startMain() { done.set(true); }
        });
        presenter.loginWithEmail(account.email, PASSWORD);
        assertTrue("login of " + account.email + " failed: " + error.get(),
                Await.until(10000, () -> done.get() || error.get() != null) && done.get());
    }

    /**
     * Starts the stand-ins if needed and empties the app's prefs: UserPrefs, AppPrefs and the
     * other prefs singletons keep the first test's SharedPreferences for the whole JVM, so a
     * test's start (a Robolectric limitation: one class loader, a new application per test) would
     * otherwise see the login of an earlier test. Call it in @Before.
     */
    public static ApiStandIn start() throws Exception {
        endEarlierTests();
        for (Class<?> type : new Class<?>[] {UserPrefs.class, AppPrefs.class, ReviewPrefs.class, FriendPrefs.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    Object prefs = field.get(null);
                    for (Field inner : type.getDeclaredFields()) {
                        if (inner.getType() == SharedPreferences.class && prefs != null) {
                            inner.setAccessible(true);
                            ((SharedPreferences) inner.get(prefs)).edit().clear().commit();
                        }
                    }
                }
            }
        }
        return api();
    }

    /**
     * Ends the chat services that earlier tests (of this class or of classes run before it) bound and
     * left running. Their ChatManagers keep a heartbeat; once the stand-in that served them is gone,
     * the failed heartbeat makes them reconnect to the stand-in now running and sign in with the
     * user now stored in UserPrefs: this test's user. The stand-in keeps one session per user, so
     * that ends this test's own session, and its sends are lost. Every receiver left in the
     * process-wide LocalBroadcastManager belongs to such an earlier test and is unregistered.
     */
    @SuppressWarnings("unchecked")
    private static void endEarlierTests() throws Exception {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        field.setAccessible(true);
        Map<BroadcastReceiver, ?> receivers = (Map<BroadcastReceiver, ?>) field.get(broadcasts);
        List<BroadcastReceiver> registered;
        synchronized (receivers) {
            registered = new ArrayList<>(receivers.keySet());
        }
        for (BroadcastReceiver receiver : registered) {
            for (Field outer : receiver.getClass().getDeclaredFields()) {
                if (outer.getType() == ChatService.class) {
                    outer.setAccessible(true);
                    ((ChatService) outer.get(receiver)).onDestroy();
                }
            }
            // The earlier tests' activities are never destroyed either: their receivers (log-out on
            // a refused password, chat events) would still act on this test's broadcasts.
            broadcasts.unregisterReceiver(receiver);
        }
    }

    /**
     * Makes bindService(ChatService) reach a real ChatService of this test's application (the
     * shadow's default answers with a null name and binder), as MainActivity binds it on start.
     */
    public static ChatService chatService() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        if (chatService == null || chatServiceApp != app) {
            chat();
            if (chatService != null) {
                chatService.destroy(); // an earlier test's, whose heartbeat would sign in as this test's user
            }
            chatService = Robolectric.buildService(ChatService.class).create();
            chatServiceApp = app;
            IBinder binder = chatService.get().onBind(new Intent(app, ChatService.class));
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), binder);
        }
        return chatService.get();
    }

    /** Runs the sticker download that MainActivity asked for, as the system would start the service. */
    public static void downloadStickers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicBoolean done = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.set(true);
            }
        }, new IntentFilter(DataFetcherService.ACTION_STICKER_DOWNLOAD_DONE));
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (DataFetcherService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(DataFetcherService.class, intent).create().startCommand(0, 1);
            }
        }
        assertTrue("stickers not downloaded", Await.until(20000, done::get));
    }

    /** Creates, starts and resumes the activity, then lets its first requests answer. */
    public static <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The same with the given intent (a push tap, a deep link). */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        chatService();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper for a while so that background answers reach the screen. */
    public static void settle() throws InterruptedException {
        Await.until(1500, () -> false);
    }

    /** Waits (bounded) for the activity to start another one and returns that intent, or null. */
    public static Intent nextStarted(Activity activity, long timeoutMillis) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        Await.until(timeoutMillis, () -> {
            next.compareAndSet(null, shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** The first activity the screen opened of the given kind (other starts, such as implicit intents, are passed over). */
    public static Intent opened(Activity activity, Class<?> type) throws InterruptedException {
        return firstStarted(activity,
                next -> next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()));
    }

    /** Answers the media picker the screen opened with one new picture, as the picker does for a gallery pick. */
    public static void answerPicker(Activity activity, Intent pick, String fileName) throws IOException {
        File photo = new File(activity.getFilesDir(), fileName);
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<MediaItem> chosen = new ArrayList<>();
        chosen.add(new MediaItem(1, Uri.fromFile(photo), photo.getPath()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_media_selected", chosen));
    }

    /** The first page the screen asked another app to show (ACTION_VIEW), such as the store's. */
    public static Intent viewed(Activity activity) throws InterruptedException {
        return firstStarted(activity, next -> Intent.ACTION_VIEW.equals(next.getAction()));
    }

    private static Intent firstStarted(Activity activity, Predicate<Intent> kind) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        Await.until(10000, () -> {
            for (Intent next; found.get() == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (kind.test(next)) {
                    found.set(next);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The page the activity's navigator shows in R.id.contentLayout. */
    public static Fragment page(Activity activity) {
        return ((BaseAppActivity) activity).getNavigationManager().getCurrentPage();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Waits for a shown view with the id under root, clicks it and lets the app answer. */
    public static void click(View root, int id) throws InterruptedException {
        assertTrue("no view " + root.getResources().getResourceEntryName(id),
                Await.until(10000, () -> shown(root, id) != null));
        shown(root, id).performClick();
        App.settle();
    }

    /** The shown view with the id under root, or null. */
    public static View shown(View root, int id) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view under root whose text is the given text, or null. */
    public static View withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
