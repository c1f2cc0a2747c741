/*
 * Tests SocialProfileActivity for one's own profile and for other users'. setUp starts the server,
 * resets the chat server and creates the viewer Max with Chat contact, and each test builds on
 * that member. The tests cover adding, opening and deleting photos and videos, full-screen
 * viewers, chat, call and message for friends, the refusal for non-friends or users without chat
 * accounts, and the redirect to the create page for a missing own profile. Helpers wait for
 * loading to settle and for layout before touching list children.
 */
package com.veltevio.xchangemall.xchangemall.activities.social;

import static com.veltevio.xchangemall.xchangemall.SocialFixture.*;
import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.follow;
import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Media;
import com.veltevio.xchangemall.xchangemall.activities.common.FullVideoViewActivity;
import com.veltevio.xchangemall.xchangemall.activities.common.SliderActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.QbUsersDbManager;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.activities.CallActivity;
import com.veltevio.xchangemall.xchangemall.qb.activities.ChatActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialProfileActivityTest {
    /**
     * Set in setUp before each test and used both as the intent context and for shared
     * preferences.
     */
    private Application app;
    /**
     * Max's user id, stored as user_id whenever a screen should treat another id as someone else's
     * profile.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        QBServer.reset();
        app = RuntimeEnvironment.getApplication();
        me = member("Max", "Chat");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the about text, then lays out views so recycler children exist for getChildAt.
     */
    private static void loaded(SocialProfileActivity screen, String about) {
        await(() -> settled() && text(screen, R.id.aboutTV).equals(about));
        laidOut();
    }

    /** Another user's profile, opened as the social list opens it. */
    private SocialProfileActivity open(String userId, String name, String requestStatus) {
        // Storing me as the logged-in user makes userId someone else's profile; blockStatus is
        // passed as "1".
        MySharedPref.saveData(app, "user_id", me);
        SocialProfileActivity screen = Robolectric.buildActivity(SocialProfileActivity.class, new Intent(app, SocialProfileActivity.class)
                .putExtra("user_id", userId).putExtra("request_status", requestStatus).putExtra("blockStatus", "1")).setup().get();
        loaded(screen, "About " + name);
        return screen;
    }

    private static File file(String name) throws Exception {
        // Both image and video files hold the app icon's bytes; only the suffix, .png or .mp4,
        // tells them apart.
        File f = File.createTempFile("social", name);
        Files.write(f.toPath(), Files.readAllBytes(new File("src/main/res/drawable/app_icon.png").toPath()));
        return f;
    }

    private static void upload(String userId, File f) throws Exception {
        // The file goes in part "file[0]", with userId, "2" and an empty string as the text parts.
        ApiBase.getClient().uploadMedia(MultipartBody.Part.createFormData("file[0]", f.getName(), RequestBody.create(null, f)),
                RequestBody.create(MediaType.parse("text/plain"), userId), RequestBody.create(MediaType.parse("text/plain"), "2"),
                RequestBody.create(MediaType.parse("text/plain"), "")).execute();
    }

    /** Adds a file through the list's "Add" item, opens the label's full screen view, then deletes the file. */
    private static void addOpenDelete(ActivityController<SocialProfileActivity> screen, int listId, String type, File f, int labelId, String key) {
        SocialProfileActivity own = screen.get();
        RecyclerView list = own.findViewById(listId);
        // Child 0 of each list is the "Add" item, which asks for a pick of the given MIME type.
        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(own).getNextStartedActivityForResult();
        assertEquals(type, pick.intent.getType());
        // The picked file is handed back as a RESULT_OK reply with its file URI.
        shadowOf(own).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Two items means the Add entry plus the uploaded file.
        await(() -> settled() && list.getAdapter().getItemCount() == 2);

        own.findViewById(labelId).performClick();
        ArrayList<Media> shown = nextStarted(own).getParcelableArrayListExtra(key);
        assertEquals(1, shown.size());
        // Pausing and resuming reloads the list, which must still hold the file.
        screen.pause().resume();
        await(() -> settled() && list.getAdapter().getItemCount() == 2);

        laidOut();
        // After layout, child 1 is the uploaded file, and its delete button brings the list back
        // to only the Add item.
        list.getChildAt(1).findViewById(R.id.deleteBtn).performClick();
        await(() -> settled() && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void addOpenAndDeletePhotoAndVideoOnOwnProfile() throws Exception {
        ActivityController<SocialProfileActivity> own = Robolectric.buildActivity(SocialProfileActivity.class, nextStarted(personal(me))).setup();
        loaded(own.get(), "About Max");
        addOpenDelete(own, R.id.recycler_view, "image/*", file(".png"), R.id.photosTV, "photoList");
        addOpenDelete(own, R.id.recycler_view_vdo, "video/*", file(".mp4"), R.id.videosTV, "videoList");
    }

    @Test
    public void anotherUsersPhotosAndVideosOpenFullScreenFromTheFirst() throws Exception {
        String vera = member("Vera", "Chat");
        upload(vera, file(".png"));
        upload(vera, file(".png"));
        upload(vera, file(".mp4"));
        SocialProfileActivity screen = open(vera, "Vera", "0");
        screen.findViewById(R.id.photosTV).performClick();
        ActivityController<SliderActivity> slider = Robolectric.buildActivity(SliderActivity.class, nextStarted(screen)).setup();
        // Two photos were uploaded and one video, so only the two images go into photoList.
        assertEquals(2, slider.get().getIntent().<Media>getParcelableArrayListExtra("photoList").size());
        slider.get().onBackPressed();
        // The slider is destroyed, and four seconds of virtual time pass before the next tap on
        // the profile.
        slider.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        screen.findViewById(R.id.videosTV).performClick();
        FullVideoViewActivity videos = follow(screen);
        assertEquals(1, videos.getIntent().<Media>getParcelableArrayListExtra("videoList").size());
    }

    private QBUser chatUser(String userId, String name) throws Exception {
        QBUser u = new QBUser();
        // The login is the lower-cased name plus the id, e.g. Max with id "7" gives "max7".
        u.setLogin(name.toLowerCase() + userId);
        u.setPassword("pass-" + userId);
        u.setExternalId(userId);
        u.setFullName(name);
        QBUser made = QBServer.signUp(u);
        // The returned user is later used to log in, so the password is set on it again.
        made.setPassword("pass-" + userId);
        return made;
    }

    @Test
    public void chatCallAndMessageAFriend() throws Exception {
        // Listing all four contact ways lets chat, call and message be used.
        String fay = member("Fay", "Chat,Call,Video,Text");
        friends(me, fay);
        QBUser mine = chatUser(me, "Max");
        // Fay is also saved in the local chat user store, besides signing her up.
        QbUsersDbManager.getInstance(app).saveUser(chatUser(fay, "Fay"));
        SharedPrefsHelper.getInstance().saveQbUser(mine);
        QBChatService.getInstance().login(mine, new com.quickblox.core.QBEntityCallbackImpl<>());
        await(() -> QBChatService.getInstance().isLoggedIn());
        // Camera and microphone are granted up front for the call button.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);

        SocialProfileActivity screen = open(fay, "Fay", "1");
        screen.findViewById(R.id.chat_btn).performClick();
        // The chat screen starts only after work in the background, so the test waits for a
        // started activity.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.call_btn).performClick();
        assertEquals(CallActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        screen.findViewById(R.id.msg_btn).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_message)).setText("Hello Fay");
        box.findViewById(R.id.send_btn).performClick();
        await(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactIsForFriendsAndNeedsAChatAccount() throws Exception {
        String gil = member("Gil", "Chat");
        // Request status "0" marks a non-friend, and tapping chat must then do nothing, not even
        // toast.
        open(gil, "Gil", "0").findViewById(R.id.chat_btn).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        friends(me, gil);
        SocialProfileActivity screen = open(gil, "Gil", "1");
        screen.findViewById(R.id.chat_btn).performClick();
        // A friend without a chat account gets this toast and no screen is opened.
        assertEquals("User currently unavailable.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void missingProfileOpensTheCreatePageOnlyOnOnesOwn() throws Exception {
        MySharedPref.saveData(app, "user_id", me);
        // Nia has no profile but is not the viewer, so no create page may open.
        SocialProfileActivity other = Robolectric.buildActivity(SocialProfileActivity.class,
                new Intent(app, SocialProfileActivity.class).putExtra("user_id", user("Nia"))).setup().get();
        await(() -> settled());
        assertNull(shadowOf(other).getNextStartedActivity());

        String bo = user("Bo");
        // Bo is both the viewer and the owner, which is the case that redirects.
        MySharedPref.saveData(app, "user_id", bo);
        SocialProfileActivity own = Robolectric.buildActivity(SocialProfileActivity.class,
                new Intent(app, SocialProfileActivity.class).putExtra("user_id", bo)).setup().get();
        await(() -> settled());
        assertEquals(CreateSocialPageActivity.class.getName(), nextStarted(own).getComponent().getClassName());
        // backing out of the create page returns past this screen, so it doesn't open again
        assertTrue(own.isFinishing());
    }
}
