package com.project.ui.screens.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.stubs.ChatStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.buzz.view.BuzzFragment;
import com.project.ui.screens.first.view.FirstScreenActivity;
import com.project.ui.screens.listconversation.view.ConversationFragment;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.meetpeople.MeetPeopleFragment;
import com.project.ui.screens.mymenu.view.MyMenuFragment;
import com.project.ui.screens.splash.passiveView.SplashActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start as the launcher runs it and the main shell's tabs, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void start() throws Exception {
        App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void withoutLoginSplashChecksAppInfoAndOpensFirstScreen() throws Exception {
        ApiStandIn api = App.api();
        // Calls received before this launch are skipped by taking the sublist from this count.
        // That leaves only the splash's own requests, such as get_inf_for_application.
        int before = api.received().size();
        SplashActivity splash = App.launch(SplashActivity.class);
        // Waits up to 10 s for the activity the splash starts. The test expects
        // FirstScreenActivity because no login is stored.
        Intent next = App.nextStarted(splash, 10000);
        assertNotNull("splash opened nothing", next);
        assertEquals(FirstScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(api.received().subList(before, api.received().size()).stream()
                .anyMatch(body -> "get_inf_for_application".equals(body.get("api").getAsString())));
    }

    @Test
    public void withStoredLoginSplashLogsInAgainAndOpensMain() throws Exception {
        ApiStandIn.Account user = App.newUser("Splashy");
        App.login(user);
        String firstToken = UserPrefs.Companion.get().getToken();
        SplashActivity splash = App.launch(SplashActivity.class);
        Intent next = App.nextStarted(splash, 10000);
        assertNotNull("splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash's login gave the stored session a new token.
        assertEquals(user.token, UserPrefs.Companion.get().getToken());
        assertFalse(user.token.equals(firstToken));
    }

    @Test
    public void mainShowsMeetPeopleWithTheStandInsUsers() throws Exception {
        ApiStandIn.Account user = App.newUser("Mainly");
        App.login(user);
        MainActivity main = App.launch(MainActivity.class);
        // On start it binds the chat service, which signs the user in at the chat stand-in.
        assertNotNull(main.getChatService());
        ChatStandIn chat = App.chat();
        assertTrue(Await.until(10000, () -> chat.isOnline(user.userId)));
        assertTrue(App.page(main) instanceof MeetPeopleFragment);
        // The page App reports and the fragment in contentLayout must both be the people list.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof MeetPeopleFragment);
        Set<String> names = new HashSet<>();
        for (ApiStandIn.Account account : App.api().accounts()) {
            names.add(account.userName);
        }
        View list = main.findViewById(R.id.listMeetPeople);
        assertTrue("no people listed", Await.until(10000, () -> App.texts(list).stream().anyMatch(names::contains)));
    }

    @Test
    public void bottomTabsSwitchPagesAndBackReturns() throws Exception {
        App.login(App.newUser("Tabby"));
        MainActivity main = App.launch(MainActivity.class);
        // Going from Buzz to conversations and then pressing back must return to Buzz, so tab
        // switches are kept as back history.
        main.findViewById(R.id.LlTimeLine).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof BuzzFragment);
        main.findViewById(R.id.LlListConversation).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof ConversationFragment);
        pressBack(main);
        assertTrue(App.page(main) instanceof BuzzFragment);
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof MyMenuFragment);
        main.findViewById(R.id.LlTabHome).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof MeetPeopleFragment);
        // Back on the root page asks before closing the app.
        pressBack(main);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertTrue(App.texts(prompt.getWindow().getDecorView()).contains(main.getString(R.string.message_close_app)));
        // The close prompt is showing and the activity is not finishing, so the first back on the
        // root page does not exit.
        assertFalse(main.isFinishing());
    }

    /** The back key as the user presses it. */
    private static void pressBack(MainActivity main) throws InterruptedException {
        // Both key events are sent because Activity handles back on ACTION_UP. settle then lets
        // the navigation finish.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        App.settle();
    }
}
