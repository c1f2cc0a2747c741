/*
 * Posts a chat notification whose tap opens the given screen with the chat's dialog id and
 * isNotification set. The caller picks the icon and id, and posting goes through
 * NotificationUtils.notify on the shared channel.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.veltevio.xchangemall.xchangemall.firebase.NotificationUtils;

/** A chat notification: a tap opens the given screen with the chat's dialog id. */
public class NotificationUtil {

    public void showNotification(Context context, Class<?> screen, String title, String message, String dialogId, int icon, int notificationId) {
        Intent intent = new Intent(context, screen)
                .putExtra("isNotification", true)
                .putExtra("dialog_id", dialogId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id doubles as request code, so each chat keeps its own PendingIntent
        // and a repeat id updates its extras.
        PendingIntent tap = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationUtils.notify(context, new NotificationCompat.Builder(context, NotificationUtils.CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(tap), notificationId);
    }
}
