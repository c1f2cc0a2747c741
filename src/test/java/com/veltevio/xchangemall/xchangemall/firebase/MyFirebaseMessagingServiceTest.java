/*
 * Drives the push-message service under Robolectric and checks what each kind of data push leaves
 * behind: the notifications shown, the screens their taps open, broadcasts, started services and
 * the chat login state. Each test starts the test server, resets it, logs Ava into chat and builds
 * a fresh service. push hands the service an intent shaped like a delivered push and idles the
 * main looper so posted work has finished before the asserts. The helpers notification and
 * broadcast read the results back from the Robolectric shadows of the notification manager and the
 * application.
 */
package com.veltevio.xchangemall.xchangemall.firebase;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBServer;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.activities.common.FavoritesActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.CommunityActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.SplashScreen;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private Application app;
    private MyFirebaseMessagingService service;
    /**
     * Static so the counter keeps rising across test instances, since JUnit makes a new instance
     * for each test; every push gets its own google.message_id, such as m1, then m2.
     */
    private static int sent;

    @Before
    public void setUp() {
        TestSupport.startServer();
        QBServer.reset();
        app = RuntimeEnvironment.getApplication();
        TestSupport.loginChat("ava@app.example", "ava-pass-1");
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Hands the service a data push as the push service delivers it: the "data" field holds the JSON text. */
    private void push(String data) {
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "100000000000").putExtra("google.message_id", "m" + ++sent).putExtra("data", data));
        // Without this idle, work the service posts to the main thread would not have run when the
        // test reads notifications, broadcasts or started services.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(String type, String title, String message, String dialogId) {
        // Values are pasted into the JSON without escaping, so they must not contain quotes or
        // backslashes; notification_timestamp is always sent empty.
        push("{\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"message\":\"" + message
                + "\",\"notification_timestamp\":\"\",\"dialog_id\":\"" + dialogId + "\"}");
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification showing text under title, and the screen a tap opens. */
    private Intent notification(String title, String text) {
        // Picks the notification by its text, so shown notifications may be in any order; if none
        // matches, get throws and the test fails.
        Notification n = shown().stream().filter(s -> text.equals(shadowOf(s).getContentText().toString())).findFirst().get();
        assertEquals(title, shadowOf(n).getContentTitle().toString());
        assertEquals(text, shadowOf(n).getContentText().toString());
        // Returns the intent saved in the notification's content PendingIntent, which is what a
        // tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private boolean broadcast(String action) {
        // True if any broadcast sent through the application so far had this action, including
        // broadcasts from earlier pushes in the same test.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void chatPushNotifiesAndOpensHomeWithTheDialog() {
        push("CUSTOME_CHAT_PUSH", "Ben Cole", "Hello Ava", "dialog-7");
        Intent tap = notification("Ben Cole", "Hello Ava");
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("dialog-7", tap.getStringExtra("dialog_id"));
        // Starting MainActivity with the tapped intent must in turn start CommunityActivity, so
        // the dialog_id is carried through both screens.
        Intent chat = shadowOf(Robolectric.buildActivity(MainActivity.class, tap).setup().get()).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("dialog-7", chat.getStringExtra("dialog_id"));
    }

    @Test
    public void pushWithAnotherValueOfSeveralWordsIsStillRead() {
        // Same chat push as elsewhere, plus a "sender" extra whose value contains a space; the
        // data field must still be parsed.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "100000000000")
                .putExtra("google.message_id", "m" + ++sent).putExtra("sender", "Ben Cole")
                .putExtra("data", "{\"type\":\"CUSTOME_CHAT_PUSH\",\"title\":\"Ben Cole\",\"message\":\"Hi\",\"notification_timestamp\":\"\",\"dialog_id\":\"d-1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("d-1", notification("Ben Cole", "Hi").getStringExtra("dialog_id"));
    }

    @Test
    public void callPushLogsInToChatAndOpensTheApp() {
        // Logs out first, so the call push has to bring the chat connection back.
        QBChatService.getInstance().logout(new com.quickblox.core.QBEntityCallbackImpl<>());
        shadowOf(Looper.getMainLooper()).idle();
        push("CUSTOME_CALL_PUSH", "Ben Cole", "Ben Cole is calling you .", "");
        // A call push shows no notification; instead it starts two services, the second of them
        // CallService.
        assertTrue(shown().isEmpty());
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), second.getComponent().getClassName());
        // The first service intent carries a PendingIntent for SplashScreen, which is expected to
        // open once the login finishes.
        PendingIntent result = first.getParcelableExtra(CallService.EXTRA_PENDING_INTENT);
        assertEquals(SplashScreen.class.getName(), shadowOf(result).getSavedIntent().getComponent().getClassName());

        // Running CallService with that first intent leads to the chat login; SplashScreen is
        // expected only after the wait sees chat logged in.
        Robolectric.buildService(CallService.class, first).create().startCommand(0, 1);
        await(() -> QBChatService.getInstance().isLoggedIn());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void requestAndMessagePushesRefreshAndNotify() {
        // Type 7 broadcasts chat_refresh and notifies under the app title; its tap opens
        // MainActivity with type "notification".
        push("7", "", "Ben sent you a request", "");
        assertTrue(broadcast("chat_refresh"));
        Intent tap = notification("Xchange mall Notification", "Ben sent you a request");
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("type"));

        push("8", "", "Ben cancelled his request", "");
        // For type 8 only the notification is checked; its tap opens SplashScreen.
        assertEquals(SplashScreen.class.getName(), notification("Xchange mall Notification", "Ben cancelled his request").getComponent().getClassName());

        // Type 6 broadcasts message_refresh; when FavoritesActivity is built with its tap intent,
        // it opens as the "My Messages" list with its favlist view.
        push("6", "", "You have a new message", "");
        assertTrue(broadcast("message_refresh"));
        tap = notification("Xchange mall Notification", "You have a new message");
        FavoritesActivity messages = Robolectric.buildActivity(FavoritesActivity.class, tap).setup().get();
        assertEquals("My Messages", messages.getTitle().toString());
        assertNotNull(messages.findViewById(R.id.favlist));
    }

    @Test
    public void sessionExpiredPushLogsOut() {
        push("9", "", "Your session has expired", "");
        assertEquals(SplashScreen.class.getName(), notification("Xchange mall Notification", "Your session has expired").getComponent().getClassName());
        // Type 9 logs out of chat asynchronously, so the test waits for it. The push also empties
        // the stored user_id and removes the saved QuickBlox user.
        await(() -> !QBChatService.getInstance().isLoggedIn());
        assertEquals("", MySharedPref.getData(app, "user_id", ""));
        assertFalse(SharedPrefsHelper.getInstance().hasQbUser());
    }

    @Test
    public void malformedPushes() {
        // Valid JSON that lacks notification_timestamp and dialog_id shows no notification.
        push("{\"type\":\"7\",\"message\":\"no time or dialog\"}");
        assertTrue(shown().isEmpty());

        // Text that is not JSON still yields a notification with empty text that opens
        // SplashScreen, and it starts CallService.
        push("not json at all");
        assertEquals(SplashScreen.class.getName(), notification("Xchange mall Notification", "").getComponent().getClassName());
        Intent login = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), login.getComponent().getClassName());
    }
}
