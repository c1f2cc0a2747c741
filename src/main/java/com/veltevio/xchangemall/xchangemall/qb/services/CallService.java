/*
 * Started service that logs a QuickBlox user into chat and then registers WebRtcSessionManager
 * with QBRTCClient, so incoming calls reach that manager. Callers go through start with the user
 * and an optional PendingIntent, and onStartCommand reads both back. It then logs in, or reuses a
 * login that matches, and reports success or failure by sending the PendingIntent with
 * EXTRA_LOGIN_RESULT. It never binds. START_REDELIVER_INTENT makes the system restart it with the
 * last intent if its process is killed, which repeats the login.
 */
package com.veltevio.xchangemall.xchangemall.qb.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;

/** Keeps the stored user logged in to chat and reachable for calls (incoming ones go to WebRtcSessionManager). */
public class CallService extends Service {
    private static final String TAG = CallService.class.getSimpleName();
    public static final String EXTRA_QB_USER = "qb_user";
    public static final String EXTRA_PENDING_INTENT = "pending_intent";
    public static final String EXTRA_LOGIN_RESULT = "login_result";

    public static void start(Context context, QBUser qbUser, PendingIntent pendingIntent) {
        Intent intent = new Intent(context, CallService.class);
        intent.putExtra(EXTRA_QB_USER, qbUser);
        intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        context.startService(intent);
    }

    public static void start(Context context, QBUser qbUser) {
        start(context, qbUser, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check covers a start without an intent; then, or when the user extra is
        // missing, the method only returns.
        QBUser user = intent == null ? null : (QBUser) intent.getSerializableExtra(EXTRA_QB_USER);
        PendingIntent pendingIntent = intent == null ? null : intent.getParcelableExtra(EXTRA_PENDING_INTENT);
        if (user != null) {
            loginToChat(user, pendingIntent);
        }
        return START_REDELIVER_INTENT;
    }

    private void loginToChat(QBUser user, final PendingIntent pendingIntent) {
        QBChatService chatService = QBChatService.getInstance();
        // Skips a second login when chat is already logged in as the same user id, but still
        // prepares calls and reports success.
        if (chatService.isLoggedIn() && chatService.getUser() != null && user.getId() != null
                && user.getId().equals(chatService.getUser().getId())) {
            prepareCalls();
            sendResult(pendingIntent, true);
            return;
        }
        chatService.login(user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
                Log.d(TAG, "logged in to chat");
                prepareCalls();
                sendResult(pendingIntent, true);
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e(TAG, "chat login failed: " + e.getMessage());
                sendResult(pendingIntent, false);
            }
        });
    }

    /**
     * Runs only after a fresh or reused login succeeds, so the RTC client is set up only once chat
     * is logged in.
     */
    private void prepareCalls() {
        QBRTCClient rtcClient = QBRTCClient.getInstance(this);
        rtcClient.addSessionCallbacksListener(WebRtcSessionManager.getInstance(this));
        rtcClient.prepareToProcessCalls();
    }

    private void sendResult(PendingIntent pendingIntent, boolean loggedIn) {
        if (pendingIntent == null) {
            return;
        }
        try {
            // The result travels as a fill-in extra merged into the PendingIntent's intent; a
            // cancelled PendingIntent is only logged.
            pendingIntent.send(this, 1002, new Intent().putExtra(EXTRA_LOGIN_RESULT, loggedIn));
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "login result not delivered", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
