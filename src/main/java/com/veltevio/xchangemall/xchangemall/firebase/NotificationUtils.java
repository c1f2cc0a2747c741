/*
 * Builds a notification from a push's title, message and server time, and posts it on the
 * high-importance "pushes" channel. Both showNotificationMessage forms go through builder and then
 * show, which gives each post a new id. The image form adds a big picture fetched from imageUrl,
 * and posts without it when fetching or decoding fails. The static notify is shared with callers
 * that choose their own ids, and it creates the channel first on Android 8 and later.
 */
package com.veltevio.xchangemall.xchangemall.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.veltevio.xchangemall.xchangemall.R;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Posts a push as a notification that opens the given intent when tapped. */
public class NotificationUtils {
    public static final String CHANNEL_ID = "pushes";
    /**
     * Shared by all instances and pre-incremented, so the first post gets id 1 and each later one
     * a new id, and posts stack instead of replacing each other.
     */
    private static int lastId;
    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        show(builder(title, message, timeStamp, intent));
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationCompat.Builder builder = builder(title, message, timeStamp, intent);
        try {
            // The picture is read over the network on the calling thread before anything is
            // posted.
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(BitmapFactory.decodeStream(new URL(imageUrl).openStream())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        show(builder);
    }

    private NotificationCompat.Builder builder(String title, String message, String timeStamp, Intent intent) {
        // FLAG_IMMUTABLE keeps the intent as built; Android 12 and later require a mutability flag
        // on every PendingIntent.
        PendingIntent tap = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(getTimeMilliSec(timeStamp))
                .setAutoCancel(true)
                .setContentIntent(tap);
    }

    /** The server's "yyyy-MM-dd HH:mm:ss" time, or now. */
    private static long getTimeMilliSec(String timeStamp) {
        try {
            // A null or malformed stamp makes parse throw, and the catch gives the current time
            // instead.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    private void show(NotificationCompat.Builder builder) {
        notify(mContext, builder, ++lastId);
    }

    public static void notify(Context context, NotificationCompat.Builder builder, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 on, where a post to an unregistered channel isn't
        // shown; creating it again with the same id adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(id, builder.build());
    }
}
