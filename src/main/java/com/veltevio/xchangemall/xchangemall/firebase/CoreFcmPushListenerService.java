/*
 * Extends the QuickBlox FCM listener so that every push is first handled by the library and then
 * logged. A subclass-defined notification is raised only while the app's activities are in the
 * background.
 */
package com.veltevio.xchangemall.xchangemall.firebase;

import android.util.Log;

import com.veltevio.xchangemall.xchangemall.other.ActivityLifecycle;
import com.quickblox.messages.services.fcm.QBFcmPushListenerService;

import java.util.Map;

public abstract class CoreFcmPushListenerService extends QBFcmPushListenerService {

    private static final String TAG = CoreFcmPushListenerService.class.getSimpleName();

    @Override
    protected void sendPushMessage(Map data, String from, String message) {
        // The library handling runs first, before logging and the background check.
        super.sendPushMessage(data, from, message);
        Log.v(TAG, "From: " + from);
        Log.v(TAG, "Message: " + message);
        Log.v(TAG, "Map: " + data.toString());

        // When ActivityLifecycle reports the foreground, no notification is shown here.
        if (ActivityLifecycle.getInstance().isBackground()) {
            showNotification(message);
        }
    }

    /**
     * Subclasses decide how to surface the message text.
     */
    protected abstract void showNotification(String message);

}
