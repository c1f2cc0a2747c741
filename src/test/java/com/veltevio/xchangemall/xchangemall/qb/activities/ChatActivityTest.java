/*
 * Exercises the chat screens end to end against the test server. It covers creating and reusing
 * one-to-one dialogs, live delivery, typing status, paged history, attachments, forwarding,
 * rejoining a group, deleting, the mail-box message and the chat tab. Both users log in through
 * the real login screen in setUp, Ben last, so Ben is the current user unless a test logs someone
 * else in. One process plays both sides, so a test calls login before building the other user's
 * screen. chatWith creates a dialog from the chat tab and returns the ChatActivity intent; open
 * builds that screen and waits for its history, and shown, send and row read or drive it.
 */
package com.veltevio.xchangemall.xchangemall.qb.activities;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.content.QBContent;
import com.quickblox.core.QBEntityCallbackImpl;
import com.google.gson.Gson;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Message;
import com.veltevio.xchangemall.xchangemall.activities.community.ContactsActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.DialogsActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.SelectUserActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.LoginActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.QbUsersDbManager;
import com.veltevio.xchangemall.xchangemall.beans.Topic;
import com.veltevio.xchangemall.xchangemall.other.VerboseQbChatConnectionListener;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.adapters.ChatAdapter;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.QbDialogHolder;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private Application app;
    private QBUser ava;
    private QBUser ben;

    @Before
    public void setUp() {
        TestSupport.startServer();
        QBServer.reset();
        // The dialog holder is a process-wide singleton, so dialogs held from an earlier test are
        // cleared here.
        QbDialogHolder.getInstance().getDialogs().clear();
        app = RuntimeEnvironment.getApplication();
        ava = login("ava@app.example", "ava-pass-1");
        ben = login("ben@app.example", "ben-pass-2");
    }

    /** Logs in through the login screen and runs the chat login it starts; the user is then the current one. */
    private QBUser login(String email, String password) {
        // Cleared so the search below finds only the CallService start caused by this login.
        shadowOf(app).clearStartedServices();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        Intent[] service = new Intent[1];
        await(() -> {
            for (Intent started : shadowOf(app).getAllStartedServices()) {
                if (started.getComponent() != null && CallService.class.getName().equals(started.getComponent().getClassName())) {
                    // The loop keeps the last matching intent, so a later CallService start wins
                    // over an earlier one.
                    service[0] = started;
                }
            }
            return service[0] != null;
        });
        // The login screen only starts CallService; running its command here leads to the chat
        // login, and the wait below ends only when chat is logged in as exactly this user.
        Robolectric.buildService(CallService.class, service[0]).create().startCommand(0, 1);
        QBUser user = SharedPrefsHelper.getInstance().getQbUser();
        await(() -> QBChatService.getInstance().isLoggedIn() && user.equals(QBChatService.getInstance().getUser()));
        // Cleared so later nextStarted calls see only the activities the test itself triggers, not
        // any opened during login.
        shadowOf(app).clearNextStartedActivities();
        return user;
    }

    /** The current user opens a one-to-one chat with other from the chat tab; the chat screen's intent. */
    private Intent chatWith(QBUser other) {
        DialogsActivity tab = Robolectric.buildActivity(DialogsActivity.class).setup().get();
        // The list holds the other user and the current one; the wait is needed because the chat
        // screen starts only after the dialog is ready.
        tab.startPrivateChat(new ArrayList<>(Arrays.asList(other, ChatHelper.getCurrentUser())));
        await(() -> shadowOf(tab).peekNextStartedActivity() != null);
        return nextStarted(tab);
    }

    private static ChatActivity open(Intent intent) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // progress_chat turns GONE once the screen has loaded its dialog and history, so callers
        // can read messages right away.
        await(() -> chat.findViewById(R.id.progress_chat).getVisibility() == View.GONE);
        return chat;
    }

    private static List<QBChatMessage> shown(ChatActivity chat) {
        return ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.list_chat_messages)).getAdapter()).getList();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_chat_message)).setText(text);
        chat.findViewById(R.id.button_chat_send).performClick();
    }

    private static QBChatDialog dialogOf(Intent chat) {
        // The EXTRA_DIALOG_ID extra holds the whole serialized QBChatDialog, not just an id.
        return (QBChatDialog) chat.getSerializableExtra(ChatActivity.EXTRA_DIALOG_ID);
    }

    /** The search-people tab showing the people found by name; the chat tab loads the chat users first, as on the community screen. */
    private ContactsActivity searchPeople(String name) {
        // Opening the chat tab loads the chat users into QbUsersDbManager, and the search waits
        // until Ava is stored there.
        Robolectric.buildActivity(DialogsActivity.class).setup();
        await(() -> QbUsersDbManager.getInstance(app).getUserById(ava.getId()) != null);
        Intent searchPeople = new Intent(app, ContactsActivity.class).putExtra("Tab", R.string.search_people);
        ContactsActivity people = Robolectric.buildActivity(ContactsActivity.class, searchPeople).setup().get();
        EditText search = people.findViewById(R.id.et_search);
        search.setText(name);
        // Fires the search action the way the keyboard's search key would; results arrive
        // asynchronously, hence the wait for row 0's view holder.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> ((RecyclerView) people.findViewById(R.id.listview)).findViewHolderForAdapterPosition(0) != null);
        return people;
    }

    private static View firstPerson(ContactsActivity people, int button) {
        return ((RecyclerView) people.findViewById(R.id.listview)).findViewHolderForAdapterPosition(0).itemView.findViewById(button);
    }

    @Test
    public void openPrivateChatFromAPersonMakesDialogOnceThenReusesIt() throws Exception {
        ContactsActivity people = searchPeople("Ava");
        View chatButton = firstPerson(people, R.id.chat_btn);

        // The first click creates the dialog; the second must reuse it, which the test checks by
        // the same dialog id and by the backend holding exactly one dialog.
        chatButton.performClick();
        await(() -> shadowOf(people).peekNextStartedActivity() != null);
        QBChatDialog first = dialogOf(nextStarted(people));
        // Ben is current, so the recipient is Ava and both users are occupants.
        assertEquals(ava.getId(), first.getRecipientId());
        assertTrue(first.getOccupants().containsAll(Arrays.asList(ava.getId(), ben.getId())));

        chatButton.performClick();
        assertEquals(first.getDialogId(), dialogOf(nextStarted(people)).getDialogId());
        assertEquals(1, QBRestChatService.getChatDialogs(null, null).perform().size());
    }

    @Test
    public void messageReachesOtherUsersListenerAndHistory() throws Exception {
        Intent intent = chatWith(ava);
        // Each side's screen is built while that user is logged in, and both screens stay alive,
        // so Ava's screen hears Ben's message through its listener.
        login("ava@app.example", "ava-pass-1");
        ChatActivity avaChat = open(intent);
        login("ben@app.example", "ben-pass-2");
        ChatActivity benChat = open(intent);

        send(benChat, "Hello Ava");
        assertEquals("Hello Ava", shown(benChat).get(0).getBody());
        // Sending shows the message at once on Ben's side and empties the input field.
        assertEquals("", ((EditText) benChat.findViewById(R.id.edit_chat_message)).getText().toString());
        // Delivery to Ava's screen is asynchronous, so the test waits until her list holds one
        // message.
        await(() -> shown(avaChat).size() == 1);
        assertEquals("Hello Ava", shown(avaChat).get(0).getBody());

        List<QBChatMessage> history = QBRestChatService.getDialogMessages(dialogOf(intent), null).perform();
        assertEquals(1, history.size());
        assertEquals(ben.getId(), history.get(0).getSenderId());
    }

    /** Closed screens no longer hear Ava's message: the held dialog's unread count and the closed chat stay as they were. */
    @Test
    public void closedScreensNoLongerHandleMessages() throws Exception {
        ActivityController<DialogsActivity> tab = Robolectric.buildActivity(DialogsActivity.class).setup();
        tab.get().startPrivateChat(new ArrayList<>(Arrays.asList(ava, ChatHelper.getCurrentUser())));
        await(() -> shadowOf(tab.get()).peekNextStartedActivity() != null);
        Intent intent = nextStarted(tab.get());
        // The chat is built and fully loaded before both it and the chat tab go through pause,
        // stop and destroy.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        await(() -> chat.get().findViewById(R.id.progress_chat).getVisibility() == View.GONE);
        chat.pause().stop().destroy();
        tab.pause().stop().destroy();

        QBChatDialog dialog = dialogOf(intent);
        // The message is sent directly through Ava's server session, not through any screen.
        dialog.initForChat(QBServer.session(ava.getId()));
        QBChatMessage message = new QBChatMessage();
        message.setBody("Still there?");
        message.setSaveToHistory(true);
        dialog.sendMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(chat.get()).isEmpty());
        assertEquals(0, (int) QbDialogHolder.getInstance().getChatDialogById(dialog.getDialogId()).getUnreadMessageCount());
    }

    /** The chat tab stores every chat user, 100 a page: with 101 users, the second page too. */
    @Test
    public void chatTabStoresUsersOfEveryPage() throws Exception {
        // 99 new users plus Ava and Ben make 101, one more than a 100-user page, so the last user
        // arrives only with the second page.
        for (int i = 0; i < 99; i++) {
            QBUser user = new QBUser();
            user.setLogin("user" + i);
            QBServer.signUp(user);
        }
        Robolectric.buildActivity(DialogsActivity.class).setup();
        await(() -> QbUsersDbManager.getInstance(app).getUserById(101) != null);
        assertEquals(101, QbUsersDbManager.getInstance(app).getAllUsers().size());
    }

    @Test
    public void historyLoadsOlderPageWhenTopIsReached() throws Exception {
        Intent intent = chatWith(ava);
        QBChatDialog dialog = dialogOf(intent);
        // initForChat ties the dialog to the current chat connection so that sendMessage can be
        // called on it directly.
        dialog.initForChat(QBChatService.getInstance());
        for (int i = 0; i < 60; i++) {
            QBChatMessage message = new QBChatMessage();
            message.setBody("m" + i);
            // Saved to history so the screen's history load can find them.
            message.setSaveToHistory(true);
            // Send dates 1 to 60 make m0 the oldest message and m59 the newest.
            message.setDateSent(i + 1);
            dialog.sendMessage(message);
        }
        ChatActivity chat = open(intent);
        // The first page holds the newest 50 of the 60 messages, so it starts at m10 (60 − 50 =
        // 10); scrolling to the top fetches the remaining 10, m0 to m9.
        assertEquals(50, shown(chat).size());
        assertEquals("m10", shown(chat).get(0).getBody());

        ((RecyclerView) chat.findViewById(R.id.list_chat_messages)).scrollToPosition(0);
        await(() -> shown(chat).size() == 60);
        assertEquals("m0", shown(chat).get(0).getBody());
        assertEquals("m59", shown(chat).get(59).getBody());
    }

    @Test
    public void typingIsShownOnTheOtherSide() {
        Intent intent = chatWith(ava);
        login("ava@app.example", "ava-pass-1");
        ChatActivity avaChat = open(intent);
        login("ben@app.example", "ben-pass-2");
        ChatActivity benChat = open(intent);
        TextView status = avaChat.findViewById(R.id.textview_typing_status);

        ((EditText) benChat.findViewById(R.id.edit_chat_message)).setText("Hel");
        // Typing status follows the text as it changes: "Hel" shows Typing... on Ava's side, and
        // empty text clears it.
        await(() -> "Typing...".contentEquals(status.getText()));
        ((EditText) benChat.findViewById(R.id.edit_chat_message)).setText("");
        await(() -> status.getText().length() == 0);
    }

    private File file(String name, int size) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // Writes size zero-valued bytes (for example, 2048 for the photo) into the cache
        // directory, replacing any earlier file of that name.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Picks the file as the answer to the screen's pending media request (from the photo or video button). */
    private static void pick(ChatActivity chat, int button, File file) {
        chat.findViewById(button).performClick();
        // The button starts an ACTION_GET_CONTENT request for a result; answering it with
        // RESULT_OK and the file's Uri stands for the user's pick.
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static boolean uploaded(ChatActivity chat, int preview) {
        // The preview strip is the first child of the attachment preview view. This returns false
        // while the strip has no entry at that index or while that entry's progress indicator is
        // still showing.
        ViewGroup strip = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.adapter_view_attachment_preview)).getChildAt(0);
        return strip.getChildCount() > preview
                && strip.getChildAt(preview).findViewById(R.id.progress_attachment_preview).getVisibility() == View.GONE;
    }

    @Test
    public void photosAreUploadedThenSentAndNotBefore() throws Exception {
        Intent intent = chatWith(ava);
        ChatActivity chat = open(intent);
        File photo = file("photo.jpg", 2048);
        pick(chat, R.id.text_chat_photo, photo);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_attachment_preview_container).getVisibility());
        await(() -> uploaded(chat, 0));
        pick(chat, R.id.text_chat_photo, photo);
        // Send is refused with a toast while the second photo is still uploading, and no message
        // is sent then.
        chat.findViewById(R.id.button_chat_send).performClick();
        assertEquals(app.getString(R.string.chat_wait_for_attachments_to_upload), ShadowToast.getTextOfLatestToast());

        await(() -> uploaded(chat, 1));
        chat.findViewById(R.id.button_chat_send).performClick();
        // Once both uploads finish, one send clears the preview strip and produces two history
        // messages, one per photo; the second photo's URL must answer HTTP 200 from the server.
        assertEquals(View.GONE, chat.findViewById(R.id.layout_attachment_preview_container).getVisibility());
        List<QBChatMessage> history = QBRestChatService.getDialogMessages(dialogOf(intent), null).perform();
        assertEquals(2, history.size());
        QBAttachment sent = history.get(1).getAttachments().iterator().next();
        assertEquals("photo", sent.getType());
        assertEquals(200, ((HttpURLConnection) new URL(sent.getUrl()).openConnection()).getResponseCode());
    }

    /** The media decoder the device has: every source lasts 4 s. */
    @Implements(MediaMetadataRetriever.class)
    public static class ShadowRetrieverWithDuration extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected String extractMetadata(int keyCode) {
            // Returns "4000" (milliseconds) for the duration key and null for every other key.
            return keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION ? "4000" : null;
        }
    }

    @Test
    @Config(shadows = ShadowRetrieverWithDuration.class)
    public void largeVideoIsCompressedUploadedAndSent() throws Exception {
        Intent intent = chatWith(ava);
        ChatActivity chat = open(intent);
        // 2100 × 1024 = 2,150,400 bytes; the wait ends when the thumbnail shows and the video
        // progress is hidden.
        pick(chat, R.id.text_chat_video, file("clip.mp4", 2100 * 1024));
        await(() -> chat.findViewById(R.id.attachment_iv).getVisibility() == View.VISIBLE
                && chat.findViewById(R.id.vdo_progress).getVisibility() == View.GONE);

        chat.findViewById(R.id.button_chat_send).performClick();
        QBAttachment sent = QBRestChatService.getDialogMessages(dialogOf(intent), null).perform().get(0).getAttachments().iterator().next();
        assertEquals("video", sent.getType());
        assertTrue(sent.getName().startsWith("VID_"));
        // The attachment records the picked file's byte count, a name starting with VID_, and the
        // 4000 ms reported by the shadow.
        assertEquals(2100 * 1024, (int) sent.getSize());
        assertEquals(4000, sent.getDuration());
        assertEquals(View.GONE, chat.findViewById(R.id.layout_attachment_preview_container).getVisibility());
    }

    @Test
    public void videoWithoutADurationIsStillSent() throws Exception {
        Intent intent = chatWith(ava);
        ChatActivity chat = open(intent);
        // Without the duration shadow, no duration is reported for this 1 KB file, and the send
        // must still go through as a video.
        pick(chat, R.id.text_chat_video, file("short.mp4", 1024));
        await(() -> chat.findViewById(R.id.vdo_progress).getVisibility() == View.GONE);
        chat.findViewById(R.id.button_chat_send).performClick();
        QBAttachment sent = QBRestChatService.getDialogMessages(dialogOf(intent), null).perform().get(0).getAttachments().iterator().next();
        assertEquals("video", sent.getType());
    }

    @Test
    public void deleteChatFromMenu() throws Exception {
        ChatActivity chat = open(chatWith(ava));
        // Deleting finishes the screen with RESULT_OK and removes the dialog from both the backend
        // and the local holder.
        shadowOf(chat).clickMenuItem(R.id.menu_chat_action_delete);
        // Deletion completes asynchronously, hence the wait for the screen to finish.
        await(chat::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        assertTrue(QBRestChatService.getChatDialogs(null, null).perform().isEmpty());
        assertTrue(QbDialogHolder.getInstance().getDialogs().isEmpty());
    }

    private static View row(ChatActivity chat, int position, int id) {
        return ((RecyclerView) chat.findViewById(R.id.list_chat_messages)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void forwardMessageToAPerson() throws Exception {
        Intent intent = chatWith(ava);
        ChatActivity chat = open(intent);
        send(chat, "Look at this");
        // The bubble's view holder exists only once the list has laid out the sent message.
        await(() -> ((RecyclerView) chat.findViewById(R.id.list_chat_messages)).findViewHolderForAdapterPosition(0) != null);
        row(chat, 0, R.id.layout_message_bubble).performLongClick();
        // A long press opens a dialog, and its forward button starts SelectUserActivity carrying
        // the message text as chat_message.
        ShadowDialog.getLatestDialog().findViewById(R.id.forward_btn).performClick();
        Intent pickPeople = nextStarted(chat);
        assertEquals(SelectUserActivity.class.getName(), pickPeople.getComponent().getClassName());
        assertEquals("Look at this", pickPeople.getStringExtra("chat_message"));

        SelectUserActivity people = Robolectric.buildActivity(SelectUserActivity.class, pickPeople).setup().get();
        ListView list = people.findViewById(R.id.list_select_users);
        // populateItems lays out the ListView rows so that the test can click row 1.
        shadowOf(list).populateItems();
        list.getChildAt(1).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(people).clickMenuItem(R.id.menu_select_people_action_done);
        Intent forward = nextStarted(people);
        // The done action starts ChatActivity with DIALOG_CODE set to the forward request code.
        // Opening it sends the forwarded text, which lands as the second message of the original
        // Ben–Ava dialog.
        assertEquals(CommonQbActivity.REQUEST_DIALOG_IDfOR_FORWARD, forward.getIntExtra(ChatActivity.DIALOG_CODE, 0));
        open(forward);
        List<QBChatMessage> history = QBRestChatService.getDialogMessages(dialogOf(intent), null).perform();
        assertEquals(2, history.size());
        assertEquals("Look at this", history.get(1).getBody());
    }

    /** Forwarding to a topic opens one chat and sends once, whether its group is joined yet or not. */
    @Test
    public void forwardToTopicSendsOnceJoinedOrNot() throws Exception {
        QBChatDialog group = new QBChatDialog();
        group.setType(QBDialogType.GROUP);
        group.setName("Bikes");
        group.setOccupantsIds(Arrays.asList(ava.getId(), ben.getId()));
        group = QBRestChatService.createChatDialog(group).perform();
        // Only the dialog_id is needed here, so Gson builds the Topic from a minimal JSON object.
        Topic topic = new Gson().fromJson("{\"dialog_id\": \"" + group.getDialogId() + "\"}", Topic.class);

        // Each pass must start exactly one screen, finish the chat tab and add exactly one
        // message, so the backend count equals the pass number: 1, then 2.
        for (int sent = 1; sent <= 2; sent++) {
            DialogsActivity screen = Robolectric.buildActivity(DialogsActivity.class).setup().get();
            screen.forwardToGroup(topic, "For the topic", null);
            await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent forward = nextStarted(screen);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(screen).peekNextStartedActivity());
            assertTrue(screen.isFinishing());
            open(forward);
            assertEquals(sent, QBRestChatService.getDialogMessages(group, null).perform().size());
        }
    }

    /** The chat connection drops and comes back (its listeners hear reconnectionSuccessful): the group is joined again. */
    @Test
    public void groupChatJoinsAgainAfterReconnecting() throws Exception {
        QBChatDialog group = new QBChatDialog();
        group.setType(QBDialogType.GROUP);
        group.setOccupantsIds(Arrays.asList(ava.getId(), ben.getId()));
        group = QBRestChatService.createChatDialog(group).perform();
        ChatActivity chat = open(new Intent(app, ChatActivity.class).putExtra(ChatActivity.EXTRA_DIALOG_ID, group));
        QBChatService connection = QBChatService.getInstance();
        // Logging out and back in as Ben drops the chat connection while the group chat screen is
        // open.
        connection.logout(new QBEntityCallbackImpl<>());
        connection.login(ben, new QBEntityCallbackImpl<>());
        shadowOf(Looper.getMainLooper()).idle();
        // The listeners are read by reflection from the private connectionListeners field, and
        // only VerboseQbChatConnectionListener instances are told that the reconnection succeeded.
        for (Object listener : ReflectionHelpers.<Collection<?>>getField(connection, "connectionListeners")) {
            if (listener instanceof VerboseQbChatConnectionListener) ((VerboseQbChatConnectionListener) listener).reconnectionSuccessful();
        }
        await(() -> chat.findViewById(R.id.progress_chat).getVisibility() == View.GONE);
        // The message must reach the backend after the reconnection, so the test expects exactly
        // one message in the group's history.
        send(chat, "Back again");
        assertEquals(1, QBRestChatService.getDialogMessages(group, null).perform().size());
    }

    @Test
    public void mailBoxMessageNeedsTextThenReachesBackend() throws Exception {
        firstPerson(searchPeople("Ava"), R.id.msg_btn).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        EditText text = box.findViewById(R.id.et_message);
        box.findViewById(R.id.send_btn).performClick();
        // Sending with empty text sets the "Mandatory field" error on the text field.
        assertEquals("Mandatory field", String.valueOf(text.getError()));

        text.setText("Is the bike still for sale?");
        box.findViewById(R.id.send_btn).performClick();
        await(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box.isShowing());
        // Reads Ava's messages from the web API by her external id, then checks that the first one
        // has the expected text and came from Ben's external id.
        Message received = ApiBase.getClient().getUserMessages(2, ava.getExternalId()).execute().body().getMessage().get(0);
        assertEquals("Is the bike still for sale?", received.getMessage());
        assertEquals(ben.getExternalId(), received.getSenderId());
    }

    @Test
    public void chatTabListsDialogsAndOpensOne() throws Exception {
        Intent intent = chatWith(ava);
        send(open(intent), "Hi from Ben");
        String dialogId = dialogOf(intent).getDialogId();
        // Ava logs in after Ben's message, so the chat tab shows it with an unread count of 1.
        login("ava@app.example", "ava-pass-1");

        DialogsActivity tab = Robolectric.buildActivity(DialogsActivity.class).setup().get();
        ListView list = tab.findViewById(R.id.list_dialogs);
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ben", ((TextView) row.findViewById(R.id.text_dialog_name)).getText().toString());
        assertEquals("Hi from Ben", ((TextView) row.findViewById(R.id.text_dialog_last_message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.text_dialog_unread_count)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals(dialogId, dialogOf(nextStarted(tab)).getDialogId());

        // An intent with isNotification and a dialog_id makes the chat tab open that dialog's chat
        // by itself, with no row click.
        Intent push = new Intent(app, DialogsActivity.class).putExtra("isNotification", true).putExtra("dialog_id", dialogId);
        DialogsActivity fromPush = Robolectric.buildActivity(DialogsActivity.class, push).setup().get();
        await(() -> shadowOf(fromPush).peekNextStartedActivity() != null);
        ChatActivity chat = open(nextStarted(fromPush));
        assertEquals("Hi from Ben", shown(chat).get(0).getBody());

        Intent gone = new Intent(app, ChatActivity.class).putExtra("isNotification", true).putExtra("dialog_id", "gone");
        // For an unknown dialog id, the chat screen finishes during create and shows the
        // dialogs_loading_error toast.
        assertTrue(Robolectric.buildActivity(ChatActivity.class, gone).create().get().isFinishing());
        assertEquals(app.getString(R.string.dialogs_loading_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleOpensTheProfileOfAKnownRecipientOnly() {
        ChatActivity chat = open(chatWith(ava));
        View title = chat.getSupportActionBar().getCustomView();
        // With the users table emptied, a title click opens nothing; once Ava is saved, the click
        // opens her profile by external id.
        QbUsersDbManager.getInstance(app).clearDB();
        title.performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
        QbUsersDbManager.getInstance(app).saveUser(ava);
        title.performClick();
        assertEquals(ava.getExternalId(), nextStarted(chat).getStringExtra("user_id"));
    }

    @Test
    public void chatPhotoOpensFullSize() throws Exception {
        Intent intent = chatWith(ava);
        QBChatDialog dialog = dialogOf(intent);
        dialog.initForChat(QBChatService.getInstance());
        QBAttachment photo = new QBAttachment("photo");
        // The photo is uploaded to the server first so that the attachment carries a real public
        // URL.
        photo.setUrl(QBContent.uploadFileTask(file("sunset.jpg", 512), true, null, null).perform().getPublicUrl());
        QBChatMessage message = new QBChatMessage();
        message.addAttachment(photo);
        message.setSaveToHistory(true);
        dialog.sendMessage(message);

        ChatActivity chat = open(intent);
        await(() -> ((RecyclerView) chat.findViewById(R.id.list_chat_messages)).findViewHolderForAdapterPosition(0) != null);
        row(chat, 0, R.id.image_message_attachment).performClick();
        Intent fullSize = nextStarted(chat);
        // Tapping the image starts the full-size screen with the URL and the "photo" type as
        // extras, and that screen shows image_full_size.
        assertEquals(photo.getUrl(), fullSize.getStringExtra("attachment_url"));
        assertEquals("photo", fullSize.getStringExtra("attachment_type"));
        FullSizeImageVideoActivity screen = Robolectric.buildActivity(FullSizeImageVideoActivity.class, fullSize).setup().get();
        assertNotNull(screen.findViewById(R.id.image_full_size));
    }
}
