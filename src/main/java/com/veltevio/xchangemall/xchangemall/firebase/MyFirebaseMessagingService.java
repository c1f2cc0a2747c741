/*
 * Handles Firebase Cloud Messaging for the app: token changes and data pushes. A new token is
 * saved to private SharedPreferences and announced through a local broadcast. A data push has its
 * JSON-text "data" entry parsed, and handleDataMessage then picks an action by its "type". The
 * actions are a chat notification, a QuickBlox call service start, refresh broadcasts with a
 * tap-through notification, or a notification followed by logout. The resultIntent field is shared
 * by these steps, and each push overwrites it before use.
 */
package com.veltevio.xchangemall.xchangemall.firebase;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.veltevio.xchangemall.XchangemallApplication;
import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.common.FavoritesActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.SplashScreen;
import com.veltevio.xchangemall.xchangemall.other.NotificationUtil;
import com.veltevio.xchangemall.xchangemall.other.QBResRequestExecutor;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;
import com.quickblox.users.model.QBUser;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends CoreFcmPushListenerService
{
    private final static String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Recreated by each show method, so it only holds the helper from the latest notification.
     */
    private NotificationUtils notificationUtils;
    /**
     * Target activity for the next tap-through notification. onMessageReceived's fallback and each
     * branch of handleDataMessage replace it, and the show methods change its flags in place.
     */
    Intent resultIntent;

    /**
     * Fetches the current token asynchronously on each construction only to print it. On failure
     * it prints a message and returns, and the token is not stored here.
     */
    public MyFirebaseMessagingService() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            System.out.println("Failed to get token");
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        System.out.println("token : " + token);
                    }
                });
    }
    /**
     * Saves the refreshed token, passes it on and then broadcasts "registrationComplete" with the
     * token under the extra "token". The broadcast is local, so only receivers registered with
     * LocalBroadcastManager in this process see it.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("NEW_TOKEN",s);
        storeRegIdInPref(s);

        System.out.println("Refreshed token: " + s);

        sendRegistrationToServer(s);

        Intent regCompleteIntent = new Intent("registrationComplete");
        regCompleteIntent.putExtra("token",s);
        LocalBroadcastManager.getInstance(this).sendBroadcast(regCompleteIntent);
    }

    private void sendRegistrationToServer(String refreshedToken)
    {
        Log.e(TAG,"sendRegistrationToServer: "+ refreshedToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        Log.e(TAG, "getMessageId: " + remoteMessage.getMessageId());
        Log.e(TAG, "notification: " + remoteMessage.getData().toString());
        JSONObject json = null;
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();
        // Pushes with an empty data map are only logged and produce no notification.
        if (remoteMessage.getData().size() > 0)
        {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData());
            try
            {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // SCREEN_BRIGHT with ACQUIRE_CAUSES_WAKEUP turns the screen on. The 2000 ms
                // timeout in acquire releases the lock on its own, so no release call is needed.
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
                wakeLock.acquire(2000);
                // Reads the data map itself; its "data" value is JSON text. A push without a
                // "data" value that parses goes to the catch below.
                json = new JSONObject(remoteMessage.getData());
                // Replaces the "data" string with its parsed object so handleDataMessage can call
                // getJSONObject("data"). For example, a value of "{\"type\":\"x\"}" becomes a
                // nested object holding type x.
                json.put("data", new JSONObject(json.getString("data")));
                handleDataMessage(json);
            }
            catch (Exception e)
            {
                Log.e(TAG, "Exception: " + e.getMessage());

                if (sharedPrefsHelper.hasQbUser())
                {
                    resultIntent = new Intent(MyFirebaseMessagingService.this, SplashScreen.class);
                    showNotificationMessage(getApplicationContext(), "Xchange mall Notification", "", "", resultIntent);
                    startLoginService(sharedPrefsHelper.getQbUser(), resultIntent);
                }
            }
        }
    }

    /**
     * Wraps the intent in an immutable PendingIntent with request code 1002, which must not clash
     * with other PendingIntents that differ only in extras, and hands it with the user to
     * CallService.
     */
    private void startLoginService(QBUser qbUser, Intent resultIntent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1002, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        CallService.start(this, qbUser, pendingIntent);
    }

    /**
     * Needs "type", "message", "notification_timestamp" and "dialog_id" in the data object for
     * every type, and "title" only for chat and call pushes. A missing key throws JSONException,
     * which is logged, and nothing is shown. An unknown type passes parsing but matches no branch,
     * so no notification or broadcast results.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json);
        String dialog_id="";
        try {

            JSONObject data = json.getJSONObject("data");
            String type = data.getString("type");


                String title;
                // Chat and call pushes carry their own title. Every other type uses the fixed app
                // title.
                if(type.equalsIgnoreCase("CUSTOME_CHAT_PUSH")||type.equalsIgnoreCase("CUSTOME_CALL_PUSH"))
                {
                    title = data.getString("title");
                }
                else
                {
                    title="Xchange mall Notification";
                }

                String message = data.getString("message");
                String timestamp = data.getString("notification_timestamp");
                dialog_id = data.getString("dialog_id");
                String imageUrl="";

                // An empty timestamp becomes the current time in Date.toString() form.
                if (TextUtils.isEmpty(timestamp)) {
                    Date date = Calendar.getInstance().getTime();
                    timestamp = date.toString();
                }
                Log.e(TAG, "title: " + title);
                Log.e(TAG, "message: " + message);
                Log.e(TAG, "imageUrl: " + imageUrl);
                Log.e(TAG, "timestamp: " + timestamp);
                Log.e(TAG, "type: " + type);
                Log.e(TAG, "dialog_id: " + dialog_id);

                // SplashScreen is the default target. The social request and message branches
                // replace it.
                resultIntent = new Intent(MyFirebaseMessagingService.this, SplashScreen.class);

                if (TextUtils.isEmpty(imageUrl))
                {
                    // No notification is shown for calls here. With a saved user, CallService is
                    // started twice: first with a PendingIntent to SplashScreen, then through the
                    // overload that takes only the user. Without a saved user the call push is
                    // ignored.
                    if (type.equalsIgnoreCase("CUSTOME_CALL_PUSH")) {
                        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();
                        if (sharedPrefsHelper.hasQbUser()) {
                            startLoginService(sharedPrefsHelper.getQbUser(), resultIntent);
                            CallService.start(MyFirebaseMessagingService.this, sharedPrefsHelper.getQbUser());
                        }
                    }
                    else if(type.equalsIgnoreCase("CUSTOME_CHAT_PUSH"))
                    {
                        // Chat pushes go through NotificationUtil with MainActivity and the dialog
                        // id, not through NotificationUtils.
                        showNotification(title,message,dialog_id);
                    }
                    else if(type.equalsIgnoreCase(ConstCategory.PUSH_TYPE_SOCIAL_REQ))
                    {

                        // A normal global broadcast, so receivers registered with the Context (not
                        // LocalBroadcastManager) get it. The tap opens MainActivity with the extra
                        // type=notification.
                        sendBroadcast(new Intent("chat_refresh"));

                      resultIntent= new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                     resultIntent.putExtra("type","notification");

                        showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                    }
                    else if(type.equalsIgnoreCase(ConstCategory.PUSH_TYPE_SOCIAL_REQ_CANCELLED))
                    {
                        // Sends the same refresh as a new request, but the tap falls back to
                        // SplashScreen.
                        sendBroadcast(new Intent("chat_refresh"));
                        showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                    }
                    else if(type.equalsIgnoreCase(ConstCategory.PUSH_TYPE_MESSAGE))
                    {
                        // The tap opens FavoritesActivity with method_name set to the my_message
                        // string resource, and "message_refresh" lets open screens reload.
                        resultIntent=new Intent(getApplicationContext(), FavoritesActivity.class)
                                .putExtra("method_name",getResources().getString(R.string.my_message));
                        sendBroadcast(new Intent("message_refresh"));
                        showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                    }
                    else if(type.equalsIgnoreCase(ConstCategory.PUSH_TYPE_SESSION_EXPIRE))
                    {
                         resultIntent = new Intent(MyFirebaseMessagingService.this, SplashScreen.class);
                        showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                        // The logout is posted to the main looper so it runs on the main thread,
                        // not on the thread delivering the push. The notification is shown first.
                        Handler handler=new Handler(Looper.getMainLooper());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                QBResRequestExecutor qbResRequestExecutor=XchangemallApplication.getInstance().getQbResRequestExecutor();
                                NetworkClass.logoutUser(getApplicationContext(),qbResRequestExecutor,false);
                            }
                        });





                    }
                }
                else {
                    showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, resultIntent, imageUrl);
                }

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception SHOW NOTIFICATION : " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Saves the token under "regId" in the "ah_firebase" preferences. commit writes synchronously,
     * and any reader must use the same file and key names.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp,
                                         Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // setFlags replaces any flags already on the intent. NEW_TASK is required to start an
        // activity from a service context, and CLEAR_TASK discards the existing task so the target
        // starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp,
                                                     Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * The base class calls this only while the app is in the background, and here it just prints
     * the message to standard error.
     */
    @Override
    protected void showNotification(String message) {


        System.err.println(message);
    }

    /**
     * Returns true if the top activity of any listed task has the ChatActivity class name,
     * compared case-insensitively. Since Android 5.0, getRunningTasks returns only the caller's
     * own tasks.
     */
    public boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getClassName().equalsIgnoreCase("com.veltevio.xchangemall.xchangemall.qb.activities.ChatActivity"))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Uses a fixed notification id of 100, so each chat notification replaces the previous one
     * instead of stacking.
     */
    private  void showNotification(String title,String message,String dialog_id){
        NotificationUtil notificationUtil=new NotificationUtil();
        notificationUtil.showNotification(this , MainActivity.class,title,message,dialog_id,R.drawable.app_icon, 100);
    }


}
