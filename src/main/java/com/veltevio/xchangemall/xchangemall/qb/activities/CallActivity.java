package com.veltevio.xchangemall.xchangemall.qb.activities;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The call screen, for WebRtcSessionManager's current session (a plain screen until the calls work lands). */
public class CallActivity extends AppCompatActivity {
    public static final String EXTRA_IS_INCOMING_CALL = "is_incoming_call";
    public static final String EXTRA_GROUP_NAME = "group_name";

    public static void start(Context context, boolean isIncomingCall, String groupName) {
        context.startActivity(new Intent(context, CallActivity.class)
                .putExtra(EXTRA_IS_INCOMING_CALL, isIncomingCall)
                .putExtra(EXTRA_GROUP_NAME, groupName));
    }
}
