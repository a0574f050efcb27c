/*
 * Tests sending a gift from another user's profile, under Robolectric against ApiStandIn. start
 * makes a giver and a receiver. giftPage logs in and walks to GiftFragment by a path chosen from
 * the giver's gender. send taps a named gift row and confirms it. One test checks that the price
 * leaves the giver's points and that a connected Peer receives a GIFT message. The other checks
 * that too few points open the buy-points dialog and take nothing.
 */
package com.project.ui.screens.send.gift;

import static com.project.testutil.App.shown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.R;
import com.project.chat.message.messagetype.MessageType;
import com.project.services.ChatService;
import com.project.stubs.ApiStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.buypoint.presenter.BuyPointUtils;
import com.project.ui.screens.buypoint.view.BuyPointDialog;
import com.project.ui.screens.chat.Peer;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.send.gift.view.GiftFragment;
import com.project.ui.screens.user.profile.view.UserProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sending a gift from a profile: the gift list, the price taken, the gift message. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    /**
     * Recreated in start for each test. Each test sets point, and gender where needed, before
     * calling giftPage.
     */
    private ApiStandIn.Account me;
    private ApiStandIn.Account other;

    @Before
    public void start() throws Exception {
        App.start();
        me = App.newUser("Giver");
        me.verification = 1;
        other = App.newUser("Getter");
    }

    /** Fresh stand-ins for each test: the main screen's running text (telop) then starts as for a new session. */
    @After
    public void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void giftTakesItsPriceAndReachesTheReceiver() throws Exception {
        // The gender value 1 makes giftPage take the btnGift route rather than the favourites
        // route.
        me.point = 500;
        me.gender = 1;
        // try-with-resources closes the Peer even when an assertion fails.
        try (Peer receiver = new Peer(other)) {
            MainActivity main = giftPage();
            send(main, "Flowers 1");
            // The change from 500 to 480 means Flowers 1 costs 20 points. The test polls because
            // the deduction arrives asynchronously.
            assertTrue("points " + me.point, Await.until(10000, () -> me.point == 480));
            // The page hands the gift message to the chat service, as the system would start it.
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric only records started services, so this drains that queue. It passes each
            // ChatService intent to App.chatService through onStartCommand and drops the other
            // intents.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                if (intent.getComponent().getClassName().equals(ChatService.class.getName())) {
                    App.chatService().onStartCommand(intent, 0, 1);
                }
            }
            // The match needs a GIFT message, from the giver's id, whose value contains g11.
            assertTrue("no gift message: " + receiver.received, Await.until(10000, () -> receiver.received.stream()
                    .anyMatch(m -> m.getMsgType() == MessageType.GIFT && me.userId.equals(m.getFrom())
                            && m.getValue().contains("g11"))));
        }
    }

    @Test
    public void giftWithoutEnoughPointsOpensBuyingPoints() throws Exception {
        // 5 points is below the 20 that the first test shows Flowers 1 costs.
        me.point = 5;
        MainActivity main = giftPage();
        send(main, "Flowers 1");
        Fragment page = App.page(main);
        // The dialog is looked up under BUY_POINT_TAG in the gift page's child fragment manager,
        // not the activity's.
        assertTrue("no buy-points dialog", Await.until(10000,
                () -> page.getChildFragmentManager().findFragmentByTag(BuyPointUtils.BUY_POINT_TAG) != null));
        // The dialog's current type must be 4, and the giver's 5 points must be unchanged.
        assertEquals(4, ((BuyPointDialog) page.getChildFragmentManager().findFragmentByTag(BuyPointUtils.BUY_POINT_TAG)).getCurrentType());
        assertEquals(5, me.point);
    }

    /**
     * Logged in, on the other user's profile, then to the gifts: a woman by the gift button of her
     * quick chat, a man by the gift he is offered once he adds the user to his favourites.
     */
    private MainActivity giftPage() throws Exception {
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        // popPage is handed the profile fragment of the other user, and settle waits for it to be
        // shown.
        main.getNavigationManager().popPage(UserProfileFragment.Companion.newInstance(other.userId, false, -1));
        App.settle();
        int button = me.gender == 1 ? R.id.btnGift : R.id.btnFavoriteUserProfile;
        // shown returns the button only once it is visible. Until then it returns null, so the
        // wait also covers the profile still loading.
        assertTrue("no button", Await.until(10000, () -> shown(App.page(main).getView(), button) != null));
        shown(App.page(main).getView(), button).performClick();
        App.settle();
        // For any gender other than 1, the favourite button leads to an offer dialog whose
        // positive button opens the gifts.
        if (me.gender != 1) {
            assertTrue("no gift offer", Await.until(10000, () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            App.settle();
        }
        assertTrue(App.page(main) instanceof GiftFragment);
        return main;
    }

    /** Taps the gift of that name in the list and says yes. */
    private static void send(MainActivity main, String name) throws Exception {
        RecyclerView list = main.findViewById(R.id.listGift);
        // Gift rows appear once the list loads. The failure message lists every text in the
        // RecyclerView.
        assertTrue("gifts: " + App.texts(list), Await.until(10000, () -> row(list, name) != null));
        row(list, name).performClick();
        App.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
    }

    private static View row(RecyclerView list, String name) {
        // Only the rows currently laid out as children are searched. The first row whose texts
        // include name is returned, and null is returned when no row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
