/*
 * Plays out one-to-one and group calls between two test users, Ava and Ben, inside one Robolectric
 * process. It does this by switching which user is logged into chat before building each side's
 * screens. setUp grants camera and microphone access, logs Ben in and shows his calls tab, then
 * leaves Ava as the current user. callBen clicks a contact row's call or video button and returns
 * both users' CallActivity instances. The tests then click accept, reject or hang up and read the
 * status text, and callLog reads the calls tab of whoever is logged in.
 */
package com.veltevio.xchangemall.xchangemall.qb.activities;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.loginChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.activities.community.CallLogActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.ContactsActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.LoginActivity;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;
import com.veltevio.xchangemall.xchangemall.qb.services.WebRtcSessionManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    private Application app;
    private QBUser ben;

    @Before
    public void setUp() {
        TestSupport.startServer();
        QBServer.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ben = loginChat("ben@app.example", "ben-pass-2");
        // Ben's phone shows his calls tab (which also puts him in the shared users table)
        Robolectric.buildActivity(CallLogActivity.class).setup().pause();
        // Ava is logged in last, so every test starts as Ava.
        loginChat("ava@app.example", "ava-pass-1");
    }

    /** Ava's contacts tab, with its rows laid out. */
    private static ActivityController<ContactsActivity> contacts() {
        ActivityController<ContactsActivity> c = Robolectric.buildActivity(ContactsActivity.class,
                new Intent().putExtra("Tab", R.string.contacts)).setup();
        RecyclerView list = c.get().findViewById(R.id.listview);
        // Rows are filled asynchronously, so the wait ends only once the adapter is set and at
        // least one row is laid out; callers click row 0 and treat it as Ben's row.
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return c;
    }

    private static String status(Activity call) {
        return ((TextView) call.findViewById(R.id.call_status)).getText().toString();
    }

    /**
     * Ava taps Ben's call or video button in her contacts; her call screen and Ben's. With no chat screen in front on
     * Ben's side the call opens his calls screen, which opens the incoming call from onCreate.
     */
    private CallActivity[] callBen(int button) {
        ActivityController<ContactsActivity> c = contacts();
        ((RecyclerView) c.get().findViewById(R.id.listview)).getChildAt(0).findViewById(button).performClick();
        c.pause(); // as the call screen comes up
        CallActivity avaCall = TestSupport.follow(c.get());
        // Idling lets the call offer reach Ben's side, which starts his incoming screen with
        // isRunForCall set.
        shadowOf(Looper.getMainLooper()).idle();
        Intent incoming = shadowOf(app).getNextStartedActivity();
        assertTrue(incoming.getBooleanExtra("isRunForCall", false));
        // Ben must be the logged-in user before his screen is built so that it answers as him;
        // this also leaves Ben current when callBen returns.
        loginChat("ben@app.example", "ben-pass-2");
        Activity benScreen = Robolectric.buildActivity(CallLogActivity.class, incoming).setup().get();
        // Index 0 is Ava's caller screen and index 1 is Ben's incoming screen.
        return new CallActivity[]{avaCall, TestSupport.follow(benScreen)};
    }

    @Test
    public void audioAndVideoCallFromAContactReachBothSides() {
        CallActivity[] call = callBen(R.id.call_btn);
        // The caller sees the call kind followed by "ringing…", and the callee sees "Incoming …"
        // with the reject button shown.
        assertEquals("Audio call, ringing…", status(call[0]));
        assertEquals("Incoming audio call", status(call[1]));
        assertEquals(View.VISIBLE, call[1].findViewById(R.id.call_reject).getVisibility());
        call[1].findViewById(R.id.call_reject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ben's reject closes both screens and leaves no current WebRTC session.
        assertTrue(call[0].isFinishing() && call[1].isFinishing());
        assertNull(WebRtcSessionManager.getInstance(app).getCurrentSession());

        // callBen left Ben logged in, so Ava logs in again before the second call.
        loginChat("ava@app.example", "ava-pass-1");
        call = callBen(R.id.vdo_btn);
        assertEquals("Video call, ringing…", status(call[0]));
        assertEquals("Incoming video call", status(call[1]));
    }

    @Test
    public void acceptThenHangUp() {
        CallActivity[] call = callBen(R.id.call_btn);
        // Accepting on Ben's side connects both sides and hides his accept button; hanging up from
        // his side then finishes both screens.
        call[1].findViewById(R.id.call_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected", status(call[0]));
        assertEquals("Connected", status(call[1]));
        assertEquals(View.GONE, call[1].findViewById(R.id.call_accept).getVisibility());

        call[1].findViewById(R.id.call_hang_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call[0].isFinishing() && call[1].isFinishing());
    }

    @Test
    public void groupCallFromAGroupChatRingsTheMembersChat() throws Exception {
        // The group is created while Ava is current, with Ben as its only listed occupant.
        QBChatDialog group = new QBChatDialog();
        group.setType(QBDialogType.GROUP);
        group.setName("Hikers");
        group.setOccupantsIds(new ArrayList<>(Arrays.asList(ben.getId())));
        group = QBRestChatService.createChatDialog(group).perform();
        // opened as ChatActivity.startForResult opens a dialog
        Intent open = new Intent(app, ChatActivity.class).putExtra(ChatActivity.EXTRA_DIALOG_ID, group);
        ActivityController<ChatActivity> avaChat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        loginChat("ben@app.example", "ben-pass-2");
        // The same intent opens the group chat for Ben, and the login switches make each screen
        // belong to its own user.
        ActivityController<ChatActivity> benChat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        loginChat("ava@app.example", "ava-pass-1");

        benChat.pause().resume(); // Ben's group chat is in front on his side: the call reaches it through onNewIntent
        avaChat.get().findViewById(R.id.vdo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Because Ben's group chat is in front, the activity started for his side is a
        // ChatActivity rather than his calls screen.
        Intent incoming = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), incoming.getComponent().getClassName());
        CallActivity avaCall = TestSupport.follow(avaChat.get());
        assertEquals("Video call, ringing…", status(avaCall));

        loginChat("ben@app.example", "ben-pass-2");
        // Ben is logged in before newIntent, so his chat screen takes the incoming call as him.
        benChat.newIntent(incoming);
        CallActivity benCall = TestSupport.follow(benChat.get());
        assertEquals("Incoming video call", status(benCall));
    }

    /** The calls tab's rows as "name / detail" once the list has loaded. */
    private static String callLog() {
        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        // The list is ready once ringProgressDialog is gone; a recycler that is not visible means
        // there are no calls, and the method returns "".
        await(() -> log.findViewById(R.id.ringProgressDialog).getVisibility() == View.GONE);
        RecyclerView list = log.findViewById(R.id.recycler_view);
        if (list.getVisibility() != View.VISIBLE) return "";
        await(() -> list.getChildCount() > 0);
        StringBuilder rows = new StringBuilder();
        // Each row keeps only the part of its detail before the first comma, so a row reads like
        // "Ben Cole / Outgoing call".
        for (int i = 0; i < list.getChildCount(); i++)
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.call_name)).getText()).append(" / ")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.call_detail)).getText().toString().split(",")[0]).append("\n");
        return rows.toString();
    }

    @Test
    public void callLogTabListsTheCalls() {
        // someone who has just signed up has no calls yet (the stub backend keeps earlier tests' calls)
        LoginActivity signUp = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A social login whose id is built from System.nanoTime is a new account on every run, so
        // it has no calls yet.
        signUp.login_with_social("", "Dan Ross", "", "fb-" + System.nanoTime(), "2", signUp);
        // The sign-up finishes asynchronously, so the wait covers both the saved user's name and
        // its id.
        await(() -> "Dan".equals(SharedPrefsHelper.getInstance().getQbUser().getFullName()) && SharedPrefsHelper.getInstance().getQbUser().getId() != null);
        assertEquals("", callLog());

        loginChat("ava@app.example", "ava-pass-1");
        CallActivity[] call = callBen(R.id.vdo_btn);
        call[1].findViewById(R.id.call_reject).performClick();
        // After callBen, Ben is logged in, so this is his log. startsWith is used because calls
        // from earlier tests remain, and the test expects the newest call at the top.
        assertTrue(callLog().startsWith("Ava Stone / Incoming call\n"));
        loginChat("ava@app.example", "ava-pass-1");
        assertTrue(callLog().startsWith("Ben Cole / Outgoing call\n"));
    }

    @Test
    public void callWhileOfflineAsksToWaitAndLogsInAgain() {
        ActivityController<ContactsActivity> c = contacts();
        // Chat is logged out after the contacts have loaded, so Ben's row exists but chat is
        // offline when the call button is pressed.
        QBChatService.getInstance().logout(new com.quickblox.core.QBEntityCallbackImpl<>());
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) c.get().findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.call_btn).performClick();
        // While offline, no call screen starts; the user sees the dlg_signal_error toast, and
        // CallService is started to log in again.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertEquals(app.getString(R.string.dlg_signal_error), ShadowToast.getTextOfLatestToast());
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
