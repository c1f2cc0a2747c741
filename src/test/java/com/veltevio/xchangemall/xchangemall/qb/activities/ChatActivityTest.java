package com.veltevio.xchangemall.xchangemall.qb.activities;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.activities.community.DialogsActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.LoginActivity;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.adapters.ChatAdapter;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.QbDialogHolder;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private Application app;
    private QBUser ava;
    private QBUser ben;

    @Before
    public void setUp() {
        TestSupport.startServer();
        QBServer.reset();
        QbDialogHolder.getInstance().getDialogs().clear();
        app = RuntimeEnvironment.getApplication();
        ava = login("ava@app.example", "ava-pass-1");
        ben = login("ben@app.example", "ben-pass-2");
    }

    /** Logs in through the login screen and runs the chat login it starts; the user is then the current one. */
    private QBUser login(String email, String password) {
        shadowOf(app).clearStartedServices();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        Intent[] service = new Intent[1];
        await(() -> {
            for (Intent started : shadowOf(app).getAllStartedServices()) {
                if (started.getComponent() != null && CallService.class.getName().equals(started.getComponent().getClassName())) {
                    service[0] = started;
                }
            }
            return service[0] != null;
        });
        Robolectric.buildService(CallService.class, service[0]).create().startCommand(0, 1);
        QBUser user = SharedPrefsHelper.getInstance().getQbUser();
        await(() -> QBChatService.getInstance().isLoggedIn() && user.equals(QBChatService.getInstance().getUser()));
        return user;
    }

    /** The current user opens a one-to-one chat with other from the chat tab; the chat screen's intent. */
    private Intent chatWith(QBUser other) {
        DialogsActivity tab = Robolectric.buildActivity(DialogsActivity.class).setup().get();
        tab.startPrivateChat(new ArrayList<>(Arrays.asList(other, ChatHelper.getCurrentUser())));
        await(() -> shadowOf(tab).peekNextStartedActivity() != null);
        return nextStarted(tab);
    }

    private static ChatActivity open(Intent intent) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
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
        return (QBChatDialog) chat.getSerializableExtra(ChatActivity.EXTRA_DIALOG_ID);
    }

    @Test
    public void openPrivateChatMakesDialogOnceThenReusesIt() throws Exception {
        QBChatDialog first = dialogOf(chatWith(ava));
        assertEquals(ava.getId(), first.getRecipientId());
        assertTrue(first.getOccupants().containsAll(Arrays.asList(ava.getId(), ben.getId())));

        QBChatDialog again = dialogOf(chatWith(ava));
        assertEquals(first.getDialogId(), again.getDialogId());
        assertEquals(1, QBRestChatService.getChatDialogs(null, null).perform().size());
    }

    @Test
    public void messageReachesOtherUsersListenerAndHistory() throws Exception {
        Intent intent = chatWith(ava);
        login("ava@app.example", "ava-pass-1");
        ChatActivity avaChat = open(intent);
        login("ben@app.example", "ben-pass-2");
        ChatActivity benChat = open(intent);

        send(benChat, "Hello Ava");
        assertEquals("Hello Ava", shown(benChat).get(0).getBody());
        assertEquals("", ((EditText) benChat.findViewById(R.id.edit_chat_message)).getText().toString());
        await(() -> shown(avaChat).size() == 1);
        assertEquals("Hello Ava", shown(avaChat).get(0).getBody());

        List<QBChatMessage> history = QBRestChatService.getDialogMessages(dialogOf(intent), null).perform();
        assertEquals(1, history.size());
        assertEquals(ben.getId(), history.get(0).getSenderId());
    }
}
