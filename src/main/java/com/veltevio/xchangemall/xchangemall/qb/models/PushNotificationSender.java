package com.veltevio.xchangemall.xchangemall.qb.models;

import android.util.Log;

import java.util.ArrayList;

public class PushNotificationSender {
    private static final String TAG = PushNotificationSender.class.getSimpleName();

    /** The QuickBlox call push to the opponents. No QuickBlox push channel is served here (pushes come from the backend), so it is logged. */
    public static void sendPushMessage(ArrayList<Integer> recipients, String senderName) {
        Log.d(TAG, senderName + " is calling " + recipients);
    }
}
