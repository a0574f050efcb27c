/*
 * Tests my page, the my-menu tab of the main screen, in three flows. The first covers the post and
 * follower counters and the timeline tab. The second edits my name and appeal comment and then
 * jumps to my profile, and the third changes my avatar through the picker and crop screens down to
 * the media upload. Each test builds its accounts and data through ApiStandIn before launching,
 * opens my page with openMyPage, and then polls views, dialogs or account objects. dialogSaying
 * finds a showing alert dialog by its text, and text reads a view's text or an empty string.
 */
package com.project.ui.screens.mymenu;

import static com.project.testutil.App.shown;
import static com.project.testutil.App.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cyremex.ActivityPicker;
import com.google.gson.JsonObject;
import com.project.R;
import com.project.prefers.UserPrefs;
import com.project.stubs.ApiStandIn;
import com.project.stubs.MediaStandIn;
import com.project.testutil.App;
import com.project.testutil.Await;
import com.project.ui.screens.editprofile.view.EditProfileFragment;
import com.project.ui.screens.main.passiView.MainActivity;
import com.project.ui.screens.mymenu.view.MyMenuFragment;
import com.project.ui.screens.user.profile.view.UserProfileFragment;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** My page (the my-menu tab): counters, my timeline, editing my profile and changing my avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        // A fresh ApiStandIn comes from App.start before each test; the api.answer calls below go
        // straight to it, bypassing the app.
        api = App.start();
    }

    @AfterClass
    public static void stopStandIns() {
        App.stopStandIns();
    }

    @Test
    public void countersAndMyTimelineTab() throws Exception {
        ApiStandIn.Account me = App.newUser("Counter");
        api.newToken(me);
        App.post(me, "My first post", 0);
        App.post(me, "My second post", 0);
        ApiStandIn.Account fan = App.newUser("Follower");
        api.newToken(fan);
        JsonObject favourite = new JsonObject();
        favourite.addProperty("api", "add_fav");
        favourite.addProperty("token", fan.token);
        favourite.addProperty("req_user_id", me.userId);
        // Sends add_fav as the second user with their own token, so my follower count becomes 1.
        api.answer(favourite);
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        View page = openMyPage(main);
        // The two posts and one favourite set up above must read as "2" posts and "1" follower.
        assertTrue("counters: " + App.texts(page), Await.until(10000,
                () -> "2".contentEquals(text(page, R.id.tvPost)) && "1".contentEquals(text(page, R.id.tvFollowers))));
        click(page, R.id.btnListTimeLine);
        assertTrue("my timeline: " + App.texts(page), Await.until(10000, () -> App.texts(page).contains("My second post")));
    }

    @Test
    public void editedNameAndAppealCommentShowOnMyProfile() throws Exception {
        ApiStandIn.Account me = App.newUser("Oldname");
        App.login(me);
        MainActivity main = App.launch(MainActivity.class);
        click(openMyPage(main), R.id.tvEditProfile);
        assertTrue(Await.until(10000, () -> App.page(main) instanceof EditProfileFragment));
        View edit = App.page(main).getView();
        // Waits for the loaded name before typing, so the loaded profile doesn't overwrite the new
        // values afterwards.
        assertTrue(Await.until(10000, () -> "Oldname".contentEquals(text(edit, R.id.edNameEditProfile))));
        ((EditText) edit.findViewById(R.id.edNameEditProfile)).setText("Newname");
        ((EditText) edit.findViewById(R.id.edAppealCommentEditProfile)).setText("Calls after nine");
        main.findViewById(R.id.actionbarRight).performClick();
        // "Go to your profile?" after saving.
        String question = main.getString(R.string.profile_reg_ask_jumpto_profile);
        assertTrue("no question after saving", Await.until(10000, () -> dialogSaying(question) != null));
        dialogSaying(question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Await.until(10000, () -> App.page(main) instanceof UserProfileFragment));
        UserProfileFragment profile = (UserProfileFragment) App.page(main);
        assertTrue("profile shows " + App.texts(main.getWindow().getDecorView()), Await.until(10000, () -> {
            // The profile pager may have no current page yet, which is treated as not shown.
            View shown = profile.adapter.getCurrentPage() == null ? null : profile.adapter.getCurrentPage().getView();
            return shown != null && App.texts(shown).contains("Newname") && App.texts(shown).contains("Calls after nine");
        }));
        // The saved name must also reach the account held by ApiStandIn.
        assertEquals("Newname", me.userName);
    }

    @Test
    public void pickedAndCroppedAvatarIsUploadedAndBecomesMine() throws Exception {
        ApiStandIn.Account me = App.newUser("Facey");
        App.login(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = App.launch(MainActivity.class);
        click(openMyPage(main), R.id.ivAvatar);
        // The avatar tap must start ActivityPicker; App.nextStarted is given a 5000 limit to catch
        // it.
        Intent pick = App.nextStarted(main, 5000);
        assertNotNull("no picker opened", pick);
        assertEquals(ActivityPicker.class.getName(), pick.getComponent().getClassName());

        // The camera app of the picker returns a 300x200 photo; the picker sends it to the crop screen.
        ActivityPicker picker = Robolectric.buildActivity(ActivityPicker.class, pick).setup().get();
        File photo = new File(picker.getFilesDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Setting cameraFile and answering request code 100 with no data is how the test hands the
        // 300x200 PNG to the picker as its camera result.
        picker.cameraFile = photo;
        picker.onActivityResult(100, Activity.RESULT_OK, null);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop activity is built and set up from the picker's intent; its result code must be
        // RESULT_OK, and if it isn't, the message carries UCrop's error.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ShadowActivity cropShadow = shadowOf(cropScreen);
        assertEquals("crop failed: " + UCrop.getError(cropShadow.getResultIntent()), Activity.RESULT_OK, cropShadow.getResultCode());
        // Robolectric doesn't pass results between separately built activities, so the crop result
        // is fed back to the picker by hand, and the picker's own result is then fed to the main
        // screen.
        picker.onActivityResult(69, Activity.RESULT_OK, cropShadow.getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        MediaStandIn media = App.media();
        assertTrue("no avatar upload", Await.until(10000, () -> media.uploads().stream()
                .anyMatch(upload -> "3".equals(upload.get("img_cat")))));
        // Uploads with img_cat "3" are the ones the test counts as the avatar; the id of the first
        // such upload must become both the stored avatar id and the account's.
        Map<String, String> upload = media.uploads().stream().filter(u -> "3".equals(u.get("img_cat"))).findFirst().get();
        assertTrue("avatar not taken: " + UserPrefs.get().getAvatarId(),
                Await.until(10000, () -> upload.get("id").equals(UserPrefs.get().getAvatarId())));
        assertEquals(upload.get("id"), me.avatarId);
    }

    // ---- helpers ----

    private static View openMyPage(MainActivity main) throws Exception {
        // LlTabLeftMenu is the tab that opens MyMenuFragment; the settle lets the fragment switch
        // finish before it is checked.
        main.findViewById(R.id.LlTabLeftMenu).performClick();
        App.settle();
        assertTrue(App.page(main) instanceof MyMenuFragment);
        return App.page(main).getView();
    }

    private static AlertDialog dialogSaying(String message) {
        // Only a showing AlertDialog whose window text includes the message matches, so other
        // dialogs are passed over.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && App.texts(dialog.getWindow().getDecorView()).contains(message)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static CharSequence text(View root, int id) {
        View view = shown(root, id);
        // A missing view gives an empty string, so contentEquals comparisons fail and polling goes
        // on instead of throwing.
        return view == null ? "" : ((android.widget.TextView) view).getText();
    }
}
