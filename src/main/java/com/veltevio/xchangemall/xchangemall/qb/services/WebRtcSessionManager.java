/*
 * Tracks the active QuickBlox call session and the activity that is currently resumed, by
 * registering for both RTC session callbacks and application activity lifecycle callbacks.
 * CallService adds it as the session listener, and other code reads or replaces the session
 * through getCurrentSession and setCurrentSession. Only new-session and session-closed events
 * change the session; the accept, reject and hang-up callbacks are empty.
 */
package com.veltevio.xchangemall.xchangemall.qb.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.veltevio.xchangemall.xchangemall.activities.community.CallLogActivity;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;

import java.util.Map;

/**
 * Holds the call session in progress. An incoming session goes to the screen in front with "isRunForCall"
 * (its onNewIntent opens the call screen), or to a new calls screen when no chat screen is in front.
 */
public class WebRtcSessionManager implements QBRTCClientSessionCallbacks, Application.ActivityLifecycleCallbacks {
    private static WebRtcSessionManager instance;
    private final Context context;
    private QBRTCSession currentSession;
    /**
     * The activity between its onActivityResumed and onActivityPaused, or null when none is
     * resumed.
     */
    private Activity resumed;

    private WebRtcSessionManager(Context context) {
        this.context = context;
    }

    /** One per application. */
    public static synchronized WebRtcSessionManager getInstance(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Builds a fresh manager when none exists or the application object has changed;
        // synchronized keeps two threads from each making one.
        if (instance == null || instance.context != app) {
            instance = new WebRtcSessionManager(app);
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public QBRTCSession getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(QBRTCSession session) {
        currentSession = session;
    }

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
        currentSession = session;
        // inFront holds only when a resumed CommonQbActivity is a top-level activity with no
        // parent. In that case the same class is started again, and SINGLE_TOP hands the intent to
        // the existing instance's onNewIntent instead of stacking a copy. Otherwise
        // CallLogActivity opens. NEW_TASK is required because context is the application, not an
        // activity.
        boolean inFront = resumed instanceof CommonQbActivity && resumed.getParent() == null;
        context.startActivity(new Intent(context, inFront ? resumed.getClass() : CallLogActivity.class)
                .putExtra("isRunForCall", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
        // Only the tracked session clears it, so a late close of an older session leaves a newer
        // one in place.
        if (session == currentSession) {
            currentSession = null;
        }
    }

    @Override
    public void onCallAcceptByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
    }

    @Override
    public void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
    }

    @Override
    public void onReceiveHangUpFromUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the tracked one, so a pause from a different
        // activity does not wipe the current reference.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
