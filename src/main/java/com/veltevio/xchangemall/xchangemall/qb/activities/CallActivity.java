/*
 * Shows the call screen for the session held by WebRtcSessionManager. For an incoming call it
 * offers accept and reject; for an outgoing call it shows hang-up and starts the call itself
 * unless a group name was passed. It listens to QBRTCClient for session events and acts only on
 * those for its own session. It closes when that session closes or when no session exists at
 * start.
 */
package com.veltevio.xchangemall.xchangemall.qb.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.qb.services.WebRtcSessionManager;

import java.util.Map;

/** The call screen for WebRtcSessionManager's current session: accept or reject an incoming call, hang up; closes when the call ends. */
public class CallActivity extends AppCompatActivity implements QBRTCClientSessionCallbacks {
    public static final String EXTRA_IS_INCOMING_CALL = "is_incoming_call";
    public static final String EXTRA_GROUP_NAME = "group_name";
    private QBRTCSession session;
    private QBRTCClient rtcClient;
    private TextView status;
    private View accept;
    private View reject;
    private View hangUp;

    /**
     * groupName may be null or empty; either one makes onCreate start an outgoing call itself.
     */
    public static void start(Context context, boolean isIncomingCall, String groupName) {
        context.startActivity(new Intent(context, CallActivity.class)
                .putExtra(EXTRA_IS_INCOMING_CALL, isIncomingCall)
                .putExtra(EXTRA_GROUP_NAME, groupName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session must already be set in WebRtcSessionManager before this screen opens.
        // Without it, the screen closes before any view or listener is set up.
        session = WebRtcSessionManager.getInstance(this).getCurrentSession();
        if (session == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_call);
        status = findViewById(R.id.call_status);
        accept = findViewById(R.id.call_accept);
        reject = findViewById(R.id.call_reject);
        hangUp = findViewById(R.id.call_hang_up);
        rtcClient = QBRTCClient.getInstance(this);
        // The client reports events for every session, so each callback checks that its session is
        // this screen's own. The listener is removed in onDestroy.
        rtcClient.addSessionCallbacksListener(this);

        // The conference type chooses between the video and audio status texts for both incoming
        // and outgoing calls.
        boolean video = session.getConferenceType() == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO;
        // A missing extra counts as an outgoing call.
        boolean incoming = getIntent().getBooleanExtra(EXTRA_IS_INCOMING_CALL, false);
        if (incoming) {
            status.setText(video ? R.string.call_incoming_video : R.string.call_incoming_audio);
            hangUp.setVisibility(View.GONE);
        } else {
            status.setText(video ? R.string.call_outgoing_video : R.string.call_outgoing_audio);
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            // a group call was started by the screen that made it (it passes the group's name)
            if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_GROUP_NAME))) {
                session.startCall(null);
            }
        }
        // Accepting switches the screen into the connected state by hiding accept and reject and
        // showing hang-up. This matches the layout of an outgoing call.
        accept.setOnClickListener(v -> {
            session.acceptCall(null);
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            hangUp.setVisibility(View.VISIBLE);
            status.setText(R.string.call_connected);
        });
        // Reject and hang-up do not close the screen themselves; the screen finishes only when
        // onSessionClosed reports this session.
        reject.setOnClickListener(v -> session.rejectCall(null));
        hangUp.setOnClickListener(v -> session.hangUp(null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rtcClient stays null when onCreate finished early for lack of a session, so no listener
        // needs removing in that case.
        if (rtcClient != null) {
            rtcClient.removeSessionsCallbacksListener(this);
        }
    }

    @Override
    public void onCallAcceptByUser(QBRTCSession s, Integer userId, Map<String, String> userInfo) {
        if (s == session) {
            status.setText(R.string.call_connected);
        }
    }

    @Override
    public void onSessionClosed(QBRTCSession s) {
        if (s == session) {
            finish();
        }
    }

    @Override
    public void onReceiveNewSession(QBRTCSession s) {
    }

    @Override
    public void onCallRejectByUser(QBRTCSession s, Integer userId, Map<String, String> userInfo) {
    }

    @Override
    public void onReceiveHangUpFromUser(QBRTCSession s, Integer userId, Map<String, String> userInfo) {
    }
}
