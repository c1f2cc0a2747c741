/*
 * Tests AVA's profile screens against the stub backend and the chat server, which is reset before
 * each test. Messages from Ben are sent through the API client. A favourite post is created with
 * plain form POSTs to the backend. avasProfile logs Ava into chat and opens her profile from the
 * home menu, and row polls a list until a row shows the given text. The tests cover listing,
 * reading and replying to messages, favourite posts surviving the view being rebuilt, and saving,
 * cancelling and failing the contact-by setting.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quickblox.chat.QBServer;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Message;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Application app;
    /**
     * The counter is static, so it goes on rising across tests in the same JVM, and each message
     * or title stays unique on the shared backend. Pre-increment makes the first value 1.
     */
    private static int sent;

    @Before
    public void setUp() {
        TestSupport.startServer();
        QBServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Ben writes to Ava through the mail box call; returns the text. */
    private static String benWritesToAva() throws Exception {
        String text = "Is the bike still for sale? #" + ++sent;
        // A status of 1 is the stub's success answer for the stored message.
        assertEquals(1, (int) ApiBase.getClient().sendTextMessage(text, "1", "2").execute().body().getStatus());
        return text;
    }

    /** A form POST straight to the backend, for what no screen of the build does yet. */
    private static JSONObject backend(String action, String form) throws Exception {
        // setDoOutput makes the request a POST, and the form is written as its UTF-8 body.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiBase.BASE_URL_NEW + "Webservice/" + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole answer and parses it as JSON. On an HTTP error status, getInputStream
        // throws instead.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Ava logs in, and the home screen's "My Profile" entry opens her profile. */
    private ProfileActivity avasProfile() {
        // loginChat returns only once Ava is the logged-in chat user, so the home screen is built
        // after the login.
        TestSupport.loginChat("ava@app.example", "ava-pass-1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns false if no item with that id was handled.
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_my_profile));
        return TestSupport.follow(home);
    }

    /** The row of the screen's list whose text view id shows text, once the list has loaded. */
    private static View row(Activity screen, int id, String text) {
        // A one-element array, so the polling lambda can hand the found row back.
        View[] found = new View[1];
        // Rescans on every poll because the list fills asynchronously. If several rows match, the
        // last one wins.
        await(() -> {
            ListView list = screen.findViewById(R.id.favlist);
            // Only child views that already exist are searched, not every item the adapter holds.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(id);
                if (shown != null && text.equals(shown.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View row(Activity screen, String text) {
        return row(screen, R.id.ItemDescription, text);
    }

    @Test
    public void listMyMessages() throws Exception {
        String text = benWritesToAva();
        View msgRow = row(avasProfile(), text);
        // The row's title shows the sender's name, and its review text is not empty.
        assertEquals("Ben Cole", text(msgRow, R.id.itemTitle));
        assertFalse(text(msgRow, R.id.txt_review).isEmpty());
    }

    @Test
    public void readOneMessageInProfileAndFromThePush() throws Exception {
        String text = benWritesToAva();
        ProfileActivity profile = avasProfile();
        row(profile, text).performClick();
        // Tapping a row shows the message in the msgView panel of the same screen; no new screen
        // opens.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.msgView).getVisibility());
        assertEquals(text, text(profile.findViewById(R.id.msgView), R.id.msg_TV));
        assertEquals("Ben Cole", text(profile.findViewById(R.id.msgView), R.id.senderTV));
        profile.findViewById(R.id.close_msg_btn).performClick();
        assertEquals(View.GONE, profile.findViewById(R.id.msgView).getVisibility());

        // Builds the messages list the way a push would open it, with "method_name" set to the
        // my_message string.
        FavoritesActivity pushed = Robolectric.buildActivity(FavoritesActivity.class, new Intent(app, FavoritesActivity.class)
                .putExtra("method_name", app.getString(R.string.my_message))).setup().get();
        row(pushed, text).performClick();
        assertEquals("Ben Cole", text(pushed.findViewById(R.id.msgView), R.id.senderTV));
        assertEquals(text, text(pushed.findViewById(R.id.msgView), R.id.msg_TV));
    }

    @Test
    public void replyToAMessage() throws Exception {
        String text = benWritesToAva();
        ProfileActivity profile = avasProfile();
        row(profile, text).performClick();
        profile.findViewById(R.id.btn_reply).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        EditText field = box.findViewById(R.id.et_message);
        // Sending an empty reply sets an error on the field and keeps the dialog open.
        box.findViewById(R.id.send_btn).performClick();
        assertEquals("Mandatory field", field.getError().toString());
        assertTrue(box.isShowing());

        String reply = "Yes, come by tomorrow #" + ++sent;
        field.setText(reply);
        box.findViewById(R.id.send_btn).performClick();
        await(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box.isShowing());
        // The reply is stored among user 2's (Ben's) messages, with Ava Stone as sender.
        List<Message> bens = ApiBase.getClient().getUserMessages(2, "2").execute().body().getMessage();
        assertTrue(bens.stream().anyMatch(m -> reply.equals(m.getMessage()) && "Ava Stone".equals(m.getSender())));
    }

    @Test
    public void listMyFavouritePosts() throws Exception {
        String title = "Road bike #" + ++sent;
        // User 2 adds a post and its id is read from "post_id". Ava (user 1) then marks it as
        // favourite, and "1" confirms it.
        String postId = backend("addpost", "user_id=2&parent_category=104&title=" + title.replace("#", "%23")
                + "&description=Light+frame&price=120").getString("post_id");
        assertEquals("1", backend("add_favorite_post", "user_id=1&post_id=" + postId).getString("favorite_status"));

        ProfileActivity profile = avasProfile();
        profile.findViewById(R.id.myFavoritesTab).performClick();
        View favRow = row(profile, R.id.favTitleTv, title);
        assertEquals("Light frame", text(favRow, R.id.favDescTv));
        assertEquals("120", text(favRow, R.id.favPriceTv));

        // the page's view made again, as when it comes back from the back stack
        androidx.fragment.app.Fragment favs = profile.getSupportFragmentManager().findFragmentById(R.id.profileContainer);
        profile.getSupportFragmentManager().beginTransaction().detach(favs).commitNow();
        profile.getSupportFragmentManager().beginTransaction().attach(favs).commitNow();
        row(profile, R.id.favTitleTv, title);
        ListView list = profile.findViewById(R.id.favlist);
        // After the rebuild the post must appear exactly once, with no duplicate row from loading
        // again into the old data.
        assertEquals(1, java.util.stream.IntStream.range(0, list.getChildCount())
                .filter(i -> title.equals(text(list.getChildAt(i), R.id.favTitleTv))).count());
    }

    @Test
    public void myAvailabilitySavesContactByAndCancelKeepsIt() throws Exception {
        // Clears Ava's profile fields, so contact-by starts empty whatever earlier runs saved.
        ApiBase.getClient().updateUserProfile("1", "", "", "", "", "", "", "", "", "", "", "", "", "", "").execute();
        ProfileActivity profile = avasProfile();
        profile.findViewById(R.id.myAvailabilityTab).performClick();
        // Runs the queued work so the availability page exists before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.openAvailabilityBtn).performClick();
        Intent open = TestSupport.nextStarted(profile);
        MyAvailabliltyActivity screen = Robolectric.buildActivity(MyAvailabliltyActivity.class, open).setup().get();
        // The user's name appearing shows that the profile has loaded.
        await(() -> "Ava Stone".equals(text(screen.findViewById(android.R.id.content), R.id.UserProfileName)));

        screen.findViewById(R.id.edit_contact).performClick();
        screen.findViewById(R.id.callTV).performClick();
        screen.findViewById(R.id.chatTV).performClick();
        // Starting from empty, Call and Chat are selected and confirmed, which stores "Call,Chat".
        saveWith(screen, R.id.ok_btn);
        assertEquals("Call,Chat", contactBy());

        screen.findViewById(R.id.edit_contact).performClick();
        screen.findViewById(R.id.vdoTV).performClick();
        // Cancel discards the Video tap, so the stored value does not change.
        saveWith(screen, R.id.cancel_btn);
        assertEquals("Call,Chat", contactBy());

        MyAvailabliltyActivity reloaded = Robolectric.buildActivity(MyAvailabliltyActivity.class, open).setup().get();
        await(() -> "Ava Stone".equals(text(reloaded.findViewById(android.R.id.content), R.id.UserProfileName)));
        // The reloaded screen draws each icon from the stored value: the active drawable for Call
        // and Chat, the disabled one for Video and Msg.
        assertEquals(R.drawable.call_new, icon(reloaded, R.id.call_btn));
        assertEquals(R.drawable.chat_new, icon(reloaded, R.id.chat_btn));
        assertEquals(R.drawable.video_disable, icon(reloaded, R.id.vdo_btn));
        assertEquals(R.drawable.msg_disable, icon(reloaded, R.id.msg_btn));
        reloaded.findViewById(R.id.edit_contact).performClick();
        // Confirming without changes keeps the same stored value.
        saveWith(reloaded, R.id.ok_btn);
        assertEquals("Call,Chat", contactBy());

        // While update_profile answers 500, the save shows the error toast.
        try (AutoCloseable down = TestSupport.serverError("/index.php/Webservice/update_profile")) {
            reloaded.findViewById(R.id.edit_contact).performClick();
            saveWith(reloaded, R.id.ok_btn);
        }
        assertEquals("Could not reach the server, please try again", ShadowToast.getTextOfLatestToast());
    }

    private static void saveWith(MyAvailabliltyActivity screen, int button) {
        screen.findViewById(button).performClick();
        // Relies on the click showing an updating dialog, and waits for it to close, which happens
        // once the save has been answered.
        Dialog updating = ShadowDialog.getLatestDialog();
        await(() -> !updating.isShowing());
    }

    private static String contactBy() throws Exception {
        return ApiBase.getClient().getUserProfile("1").execute().body().getUser().getContactBy();
    }

    private static int icon(MyAvailabliltyActivity screen, int id) {
        // getCreatedFromResId gives the drawable resource the icon was made from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
