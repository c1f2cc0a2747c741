// Stand-in for QuickBlox's FCM listener service: hands each data push to sendPushMessage.
package com.quickblox.messages.services.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class QBFcmPushListenerService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        sendPushMessage(data, remoteMessage.getFrom(), data.get("message"));
    }

    protected void sendPushMessage(Map data, String from, String message) {
    }
}
