/*
 * Base activity that wires QuickBlox chat and video calling into the app's screens. On creation it
 * loads the saved chat user, posts the device location to the app server and reopens the call
 * screen when it is launched for a running call. It also registers message listeners that pass
 * incoming dialog and system messages to a shared DialogsManager. Subclasses use its helpers to
 * start one-to-one or group calls, to open or create chat dialogs through ChatActivity with the
 * request codes below, and to page QuickBlox users into the local database. Chat listeners added
 * in onCreate are removed in onDestroy, and the local push receiver is registered only between
 * onResume and onPause.
 */
package com.veltevio.xchangemall.xchangemall.qb;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.activities.BaseActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.QbUsersDbManager;
import com.veltevio.xchangemall.xchangemall.beans.Topic;
import com.veltevio.xchangemall.xchangemall.intefaces.Consts;
import com.veltevio.xchangemall.xchangemall.other.GPSTracker;
import com.veltevio.xchangemall.xchangemall.other.GooglePlayServicesHelper;
import com.veltevio.xchangemall.xchangemall.other.QbChatDialogMessageListenerImp;
import com.veltevio.xchangemall.xchangemall.qb.activities.CallActivity;
import com.veltevio.xchangemall.xchangemall.qb.activities.ChatActivity;
import com.veltevio.xchangemall.xchangemall.qb.activities.PermissionsActivity;
import com.veltevio.xchangemall.xchangemall.qb.chat.DialogsManager;
import com.veltevio.xchangemall.xchangemall.qb.chat.QbEntityCallbackImpl;
import com.veltevio.xchangemall.xchangemall.qb.fragments.ProgressDialogFragment;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.PermissionsChecker;
import com.veltevio.xchangemall.xchangemall.qb.models.PushNotificationSender;
import com.veltevio.xchangemall.xchangemall.qb.models.QbDialogHolder;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;
import com.veltevio.xchangemall.xchangemall.qb.services.WebRtcSessionManager;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBIncomingMessagesManager;
import com.quickblox.chat.QBSystemMessagesManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.request.GenericQueryRule;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonQbActivity extends BaseActivity implements DialogsManager.ManagingDialogsCallbacks {

    /**
     * Created in onCreate and handed to the incoming messages manager; unregisterQbChatListeners
     * removes this same instance, so it must not be replaced in between.
     */
    public QBChatDialogMessageListener allDialogsMessagesListener;
    public QBRequestGetBuilder requestBuilder;
    public SystemMessagesListener systemMessagesListener;
    /**
     * Fetched in registerQbChatListeners and null when the chat service supplies no manager, in
     * which case no system listener is added.
     */
    public QBSystemMessagesManager systemMessagesManager;
    public QBUser currentUser;
    public QBUser opponentUser;

    /**
     * Set back to false by the chat-opening helpers on success or error; nothing in this class
     * sets it to true.
     */
    public boolean isProcessingResultInProgress;

    /**
     * The app server's user id from shared preferences, or an empty string when none is stored;
     * either way it is passed to the location update in onCreate.
     */
    public String user_id = "";
    public QbUsersDbManager dbManager;
    /**
     * Counter used only for logging in startLoadUsers; it grows across every page and every load
     * and is never reset.
     */
    int userNumber = 1;
    private static final String TAG = CommonQbActivity.class.getSimpleName();
    /**
     * Page size and ordering rule used only by setQBPagedBuilder, which sorts users by creation
     * date, newest first.
     */
    private static final int LIMIT_USERS = 500;
    private static final String ORDER_RULE = "order";
    private static final String ORDER_VALUE = "desc date created_at";
    private WebRtcSessionManager webRtcSessionManager;
    private GooglePlayServicesHelper googlePlayServicesHelper;
    private PushBroadcastReceiver pushBroadcastReceiver;
    private DialogsManager dialogsManager;
    private QBIncomingMessagesManager incomingMessagesManager;
    private boolean isRunForCall;
    private QBPagedRequestBuilder qbPagedBuilder;
    /**
     * Snapshot of locally stored users without the current user; it stays null until
     * proceedInitUsersList first runs.
     */
    private ArrayList<QBUser> currentOpponentsList;
    private PermissionsChecker checker;
    /**
     * Request codes given to ChatActivity.startForResult: 165 when a chat is opened, 166 when
     * content is forwarded into it.
     */
    public static final int REQUEST_DIALOG_IDfOR_UPDATE = 165;
    public static final int REQUEST_DIALOG_IDfOR_FORWARD = 166;

    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 lowercase hex
     * characters, two per byte, or an empty string if MD5 is unavailable; a null argument throws
     * NullPointerException.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps a negative byte to 0..255 so the hex has no sign
                // extension: byte -1 gives "ff" rather than "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Single-digit values get a leading zero, so 0x0a becomes "0a" and every byte
                // takes exactly two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listeners are built before registerQbChatListeners runs at the end of onCreate, so
        // the registered instances are the ones later removed.
        allDialogsMessagesListener = new AllDialogsMessageListener();
        googlePlayServicesHelper = new GooglePlayServicesHelper();
        pushBroadcastReceiver = new PushBroadcastReceiver();
        systemMessagesListener = new SystemMessagesListener();
        dialogsManager = new DialogsManager();
        // May be null when no chat user is saved; the call and push helpers read its id and name,
        // so they require a saved user.
        currentUser = sharedPrefsHelper.getQbUser();

        dbManager = QbUsersDbManager.getInstance(CommonQbActivity.this);
        webRtcSessionManager = WebRtcSessionManager.getInstance(CommonQbActivity.this);
        requestBuilder = new QBRequestGetBuilder();

        user_id = MySharedPref.getData(this, "user_id", "");

        System.out.println(" - ------------ current user --------- " + sharedPrefsHelper.getQbUser());
        if (sharedPrefsHelper.getQbUser() != null && currentUser != null) {
            dbManager.saveUser(sharedPrefsHelper.getQbUser());
        }
        // Runs on every creation of the activity, so the server receives a location each time a
        // screen of this kind opens.
        updateUserLocation(user_id);
        // A launch with isRunForCall set reopens CallActivity only if WebRtcSessionManager still
        // holds a session; without one the flag has no effect.
        isRunForCall = getIntent().getBooleanExtra("isRunForCall", false);
        if (isRunForCall && webRtcSessionManager.getCurrentSession() != null) {
            CallActivity.start(this, true, "");
        }
        // Must follow the creation of dialogsManager, because registration adds this activity as
        // its callback listener.
        registerQbChatListeners();
        checker = new PermissionsChecker(CommonQbActivity.this);
    }

    /**
     * Reads the tracker's current latitude and longitude and sends them asynchronously; the
     * response is ignored and a failure is only printed.
     */
    public void updateUserLocation(String user_id) {

        GPSTracker tracker = new GPSTracker(CommonQbActivity.this);
        double lat = tracker.getLatitude();
        double lng = tracker.getLongitude();

        ApiBase.getClient().updateUserLocation(user_id, lng, lat).enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {

            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();

            }
        });


    }

    public QBUser getOpponent() {
        return opponentUser;
    }

    public void setOpponent(QBUser opponentUser) {
        this.opponentUser = opponentUser;
    }

    /**
     * Repeats the launch check for an activity that is already running; an intent without extras
     * keeps the previous isRunForCall value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            // getBoolean yields false when the key is absent, so extras without the flag clear it.
            isRunForCall = intent.getExtras().getBoolean("isRunForCall");
            if (isRunForCall && webRtcSessionManager.getCurrentSession() != null) {
                CallActivity.start(this, true, "");
            }
        }
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    /**
     * The DialogsManager callbacks do nothing here; the activity receives them because
     * registerQbChatListeners adds it as a listener, and subclasses can override them.
     */
    @Override
    public void onDialogCreated(QBChatDialog chatDialog) {

    }

    @Override
    public void onDialogUpdated(String dialogId) {

    }

    @Override
    public void onNewDialogLoaded(QBChatDialog chatDialog) {

    }


    /**
     * Builds a request for pages of 500 users ordered newest first and keeps it in qbPagedBuilder;
     * startLoadUsers builds its own request of 100 per page instead.
     */
    public void setQBPagedBuilder() {
        qbPagedBuilder = new QBPagedRequestBuilder();
        GenericQueryRule rule = new GenericQueryRule(ORDER_RULE, ORDER_VALUE);
        ArrayList<GenericQueryRule> rules = new ArrayList<GenericQueryRule>();
        rules.add(rule);
        qbPagedBuilder.setPerPage(LIMIT_USERS);
        qbPagedBuilder.setRules(rules);
    }

    /**
     * Each successful page asynchronously requests the next, so one call starting at page 1
     * eventually walks through every page; an error on any page stops the chain there.
     */
    public void startLoadUsers(final int pageNumber) {
        // Loads one page of users, then continues with the next page until all are saved
        QBPagedRequestBuilder pagedRequestBuilder = new QBPagedRequestBuilder();
        pagedRequestBuilder.setPage(pageNumber);
        pagedRequestBuilder.setPerPage(100);
        QBUsers.getUsers(pagedRequestBuilder).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> users, Bundle params) {
                for (QBUser user : users) {
                    Log.d("User: ", "N" + userNumber + " is: " + user);
                    userNumber++;
                }
                // Both values come from the Bundle QuickBlox returns with the page; a missing
                // total_entries reads as 0, which stops paging.
                int page = params.getInt("current_page");
                int total = params.getInt("total_entries");

                System.out.println("---- current page --- " + page);
                System.out.println("---- total entries --- " + total);
                System.out.println("---- usernumber--- " + userNumber);
                System.out.println("------- on success -------- all users " + users.size());
                // Only page 1 passes true, so a load started at page 1 is handled by saveAllUsers
                // differently from the pages appended after it; a load started at a later page
                // never passes true.
                if (page == 1) {
                    dbManager.saveAllUsers(users, true);
                } else {
                    dbManager.saveAllUsers(users, false);
                }

                // The next page is asked for while the pages loaded so far hold fewer users than
                // the total. With 250 total and 100 per page, pages 2 and 3 are requested and
                // paging stops after page 3; with 101 total it stops after page 2.
                if (page * pagedRequestBuilder.getPerPage() < total) {
                    startLoadUsers(page + 1);
                }

                // Called after every page rather than only the last, so the opponents list is
                // refreshed as each page is saved.
                initUsersList();

            }

            @Override
            public void onError(QBResponseException e) {
                System.out.println("------- on fail -------- all users ");
                e.printStackTrace();
            }
        });


    }

    /**
     * Rebuilds currentOpponentsList from the database unless it already holds the same users; the
     * first call, while the list is null, always rebuilds.
     */
    public void initUsersList() {

        if (currentOpponentsList != null) {
            ArrayList<QBUser> allUsers = dbManager.getAllUsers();
            // The current user is removed by equality so that its presence in the database is not
            // counted as a change.
            allUsers.remove(sharedPrefsHelper.getQbUser());

            if (isCurrentOpponentsListActual(allUsers)) {
                return;
            }
        }
        proceedInitUsersList();
    }

    /**
     * retainAll in both directions reports whether either list holds a user the other lacks, and
     * both lists are changed in place. With current [A,B] and database [A,B,C], C is removed and
     * false is returned. With current [A,B,C] and database [A,B], the second call removes C and
     * false is returned. Only equal sets return true, and then nothing was removed; duplicate
     * counts are not compared, so [A,A] against [A] is true.
     */
    private boolean isCurrentOpponentsListActual(ArrayList<QBUser> updatedUsers) {
        boolean isChanged = updatedUsers.retainAll(currentOpponentsList);
        boolean isChangedCurrent = currentOpponentsList.retainAll(updatedUsers);
        if (isChanged || isChangedCurrent) {
            return false;
        }
        return true;
    }


    private void proceedInitUsersList() {
        currentOpponentsList = dbManager.getAllUsers();
        Log.d(TAG, "proceedInitUsersList currentOpponentsList= " + currentOpponentsList);
        currentOpponentsList.remove(sharedPrefsHelper.getQbUser());
    }

    /**
     * When not logged in, it shows a toast, starts a re-login and returns false; the caller's
     * action is not retried once the login completes.
     */
    private boolean isLoggedInChat() {
        if (!QBChatService.getInstance().isLoggedIn()) {
            Toaster.shortToast(R.string.dlg_signal_error);
            tryReLoginToChat();
            return false;
        }
        return true;
    }

    /**
     * Same check as isLoggedInChat without the toast, available to subclasses.
     */
    public boolean loggedInChat() {
        if (!QBChatService.getInstance().isLoggedIn()) {
            tryReLoginToChat();
            return false;
        }
        return true;
    }

    private void startPermissionsActivity(boolean checkOnlyAudio) {
        PermissionsActivity.startActivity(this, checkOnlyAudio, Consts.PERMISSIONS);
    }

    /**
     * Re-login is done by starting CallService with the stored QuickBlox user; with no stored user
     * nothing happens.
     */
    private void tryReLoginToChat() {
        if (sharedPrefsHelper.hasQbUser()) {
            QBUser qbUser = sharedPrefsHelper.getQbUser();
            createPendingResult(1002, new Intent(this, CallService.class),
                    0);
            CallService.start(this, qbUser);
        }
    }


    /**
     * The login and permission checks are independent: a logged-in user may get both a started
     * call and the permissions screen, and a logged-out user may get only the permissions screen.
     */
    public void startCallWithUser(boolean isVideoCall, QBUser user) {
        if (isLoggedInChat()) {

            System.out.println("---- calling user----- " + user);
            startCall(isVideoCall, user);
        }
        if (checker.lacksPermissions(Consts.PERMISSIONS)) {
            startPermissionsActivity(false);
        }
    }

    public void startGroupCallWithUsers(boolean isVideoCall, List<Integer> opponentsList, String groupName) {
        if (isLoggedInChat()) {
            startGroupCall(isVideoCall, opponentsList, groupName);
        }
        if (checker.lacksPermissions(Consts.PERMISSIONS)) {
            startPermissionsActivity(false);
        }
    }

    /**
     * A null user does nothing. The new session is stored in WebRtcSessionManager before
     * CallActivity starts, and the opponent is notified through both the app push and the web-user
     * notification.
     */
    private void startCall(boolean isVideoCall, QBUser user) {
        if (user != null) {
            Log.d(TAG, "startCall()" + user.getId());
            ArrayList<Integer> opponentsIds = new ArrayList<>();
            StringifyArrayList<Integer> opponentsList = new StringifyArrayList<>();
            opponentsIds.add(user.getId());
            opponentsList.add(user.getId());

            QBRTCTypes.QBConferenceType conferenceType = isVideoCall
                    ? QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO
                    : QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO;
            QBRTCClient qbrtcClient = QBRTCClient.getInstance(CommonQbActivity.this);
            QBRTCSession newQbRtcSession = qbrtcClient.createNewSessionWithOpponents(opponentsIds, conferenceType);
            WebRtcSessionManager.getInstance(CommonQbActivity.this).setCurrentSession(newQbRtcSession);
            // currentUser must be set here, since its name and id are read.
            sendPushToServer(String.valueOf(user.getId()), "CUSTOME_CALL_PUSH", currentUser.getFullName() + " is calling you .", "");
            sendPushToWebUsers(currentUser.getId(), String.valueOf(user.getId()), "", "call");
            CallActivity.start(CommonQbActivity.this, false, "");
            Log.d(TAG, "conferenceType = " + conferenceType);
        }
    }

    /**
     * Posts a push request asynchronously to the app server, with sender id and name taken from
     * currentUser; the opponent may be one id or a comma-separated list, as startGroupCall passes.
     * The outcome is only logged.
     */
    public void sendPushToServer(String opponent, String type, String oppString, String group_name) {
        System.out.println("------ send push to users ---------- ");
        System.out.println(currentUser.getId());
        System.out.println(opponent);
        System.out.println(type);
        System.out.println(oppString);
        System.out.println(currentUser.getFullName());
        System.out.println(group_name);
        ApiBase.getClient().sendPush(currentUser.getId(), opponent, oppString, type, currentUser.getFullName(), group_name).enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                System.out.println(" ------------ notfication sent app user-------------");
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();

            }
        });


    }

    /**
     * Sends a notification for web users asynchronously through the app server; the outcome is
     * only logged.
     */
    public void sendPushToWebUsers(int my_id, String opponent_id, String msg, String type) {
        System.out.println("------------- notification sent to web users  ");
        System.out.println(my_id);
        System.out.println(opponent_id);
        System.out.println(msg);
        System.out.println(type);
        ApiBase.getClient().sendNotificationToWebUser(my_id, opponent_id, msg, type).enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                System.out.println("------------- notification sent to web users  " + opponent_id);

            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();

            }
        });
    }

    /**
     * Passes every system message to dialogsManager; errors reported by the chat library are
     * ignored.
     */
    public class SystemMessagesListener implements QBSystemMessageListener {

        @Override
        public void processMessage(QBChatMessage qbChatMessage) {
            dialogsManager.onSystemMessageReceived(qbChatMessage);
        }

        @Override
        public void processError(QBChatException e, QBChatMessage qbChatMessage) {

        }
    }

    /**
     * Passes messages from other users to dialogsManager and skips those sent by the logged-in
     * chat user. Exceptions are caught and printed so that they do not propagate back into the
     * chat library's message dispatch.
     */
    public class AllDialogsMessageListener extends QbChatDialogMessageListenerImp {

        @Override
        public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
            if (!senderId.equals(ChatHelper.getCurrentUser().getId())) {

                try {
                    dialogsManager.onGlobalMessageReceived(dialogId, qbChatMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Joins the ids with commas and leaves out the current user's id: [5,7,9] with current id 7
     * gives "5,9". An empty list, or one holding only the current user, gives "".
     */
    public String convertUsingStringBuilder(List<Integer> intList) {
        StringBuilder buf = new StringBuilder();
        for (Integer i : intList) {
            if (i.equals(currentUser.getId()))
                continue;
            if (buf.length() > 0)
                buf.append(",");
            buf.append(i);
        }
        return buf.toString();
    }

    /**
     * Creates the session with the full id list, stores it as the current session and sends three
     * notifications. The comma-joined ids exclude the current user and go to both server helpers.
     * It then starts the call and opens CallActivity with the group name.
     */
    private void startGroupCall(boolean isVideoCall, List<Integer> opponentsList, String group_name) {
        Log.d(TAG, "startCall()");
        QBRTCTypes.QBConferenceType conferenceType = isVideoCall
                ? QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO
                : QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO;
        QBRTCClient qbrtcClient = QBRTCClient.getInstance(CommonQbActivity.this);
        QBRTCSession newQbRtcSession = qbrtcClient.createNewSessionWithOpponents(opponentsList, conferenceType);
        WebRtcSessionManager.getInstance(CommonQbActivity.this).setCurrentSession(newQbRtcSession);
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException.
        PushNotificationSender.sendPushMessage((ArrayList<Integer>) opponentsList, currentUser.getFullName());
        String ids = convertUsingStringBuilder(opponentsList);
        System.out.println(" ------ calling with users ---- " + ids);
        sendPushToWebUsers(currentUser.getId(), ids, group_name, "call");
        sendPushToServer(ids, "CUSTOME_CALL_PUSH", "Group Call", group_name);
        // The session's call is started here, before CallActivity opens.
        newQbRtcSession.startCall(null);
        CallActivity.start(CommonQbActivity.this, false, group_name);
        Log.d(TAG, "conferenceType = " + conferenceType);
    }


    /**
     * Checks Play services on every resume and listens for local "new-push-event" broadcasts only
     * while the activity is in the foreground, matching the unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        googlePlayServicesHelper.checkPlayServicesAvailable(this);
        LocalBroadcastManager.getInstance(this).registerReceiver((pushBroadcastReceiver),
                new IntentFilter("new-push-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushBroadcastReceiver);
    }

    /**
     * Either manager may be null when the chat service has not provided it, and the matching
     * listener is then not added. The activity also registers itself for DialogsManager callbacks.
     */
    public void registerQbChatListeners() {
        incomingMessagesManager = QBChatService.getInstance().getIncomingMessagesManager();
        systemMessagesManager = QBChatService.getInstance().getSystemMessagesManager();

        if (incomingMessagesManager != null) {
            incomingMessagesManager.addDialogMessageListener(
                    allDialogsMessagesListener != null ? allDialogsMessagesListener : new AllDialogsMessageListener());
        }

        if (systemMessagesManager != null) {
            systemMessagesManager.addSystemMessageListener(systemMessagesListener != null ? systemMessagesListener
                    : new SystemMessagesListener());
        }
        dialogsManager.addManagingDialogsCallbackListener(this);
    }

    /**
     * Removes the stored listener instances from the managers captured at registration and
     * detaches this activity from dialogsManager.
     */
    public void unregisterQbChatListeners() {
        if (incomingMessagesManager != null) {
            incomingMessagesManager.removeDialogMessageListrener(allDialogsMessagesListener);
        }
        if (systemMessagesManager != null) {
            systemMessagesManager.removeSystemMessageListener(systemMessagesListener);
        }
        dialogsManager.removeManagingDialogsCallbackListener(this);
    }

    /**
     * Unregistering here stops the chat managers from delivering messages to, and holding on to, a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterQbChatListeners();
    }


    /**
     * Works on a copy, so the caller's list is untouched. It is true only when exactly one user
     * remains after removing the current chat user and QbDialogHolder already has a private dialog
     * with that user: [me, A] checks A, while [A, B] is false.
     */
    public boolean isPrivateDialogExist(ArrayList<QBUser> allSelectedUsers) {
        ArrayList<QBUser> selectedUsers = new ArrayList<>();
        selectedUsers.addAll(allSelectedUsers);
        selectedUsers.remove(ChatHelper.getCurrentUser()); // remove current user cause he is always in the list
        return selectedUsers.size() == 1 && QbDialogHolder.getInstance().hasPrivateDialogWithUser(selectedUsers.get(0));
    }

    /**
     * Runs asynchronously; the caller shows the progress dialog first. On success it opens
     * ChatActivity with the given code, text and attachment; on error it shows a snackbar, and
     * both paths hide the progress dialog.
     */
    public void createDialog(final ArrayList<QBUser> selectedUsers, final int code, final String text, final QBAttachment attachment) {
        ChatHelper.getInstance().createDialogWithSelectedUsers(selectedUsers,
                new QBEntityCallback<QBChatDialog>() {
                    @Override
                    public void onSuccess(QBChatDialog dialog, Bundle args) {
                        isProcessingResultInProgress = false;
                        ChatActivity.startForResult(CommonQbActivity.this, code, dialog, text, attachment);
                        ProgressDialogFragment.hide(getSupportFragmentManager());
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        isProcessingResultInProgress = false;
                        ProgressDialogFragment.hide(getSupportFragmentManager());
                        showErrorSnackbar(R.string.dialogs_creation_error, null, null);
                    }
                }
        );
    }

    /**
     * Reuses an existing private dialog when there is one; otherwise it shows progress and creates
     * the dialog.
     */
    public void startPrivateChat(final ArrayList<QBUser> users) {
        if (isPrivateDialogExist(users)) {
            // This changes the caller's list: the current user is removed so that index 0 is the
            // other participant.
            users.remove(ChatHelper.getCurrentUser());
            QBChatDialog existingPrivateDialog = QbDialogHolder.getInstance().getPrivateDialogWithUser(users.get(0));
            isProcessingResultInProgress = false;
            ChatActivity.startForResult(CommonQbActivity.this, REQUEST_DIALOG_IDfOR_UPDATE, existingPrivateDialog, null, null);
        } else {
            ProgressDialogFragment.show(getSupportFragmentManager(), R.string.create_chat);
            createDialog(users, REQUEST_DIALOG_IDfOR_UPDATE, null, null);
        }
    }

    /**
     * Same flow as startPrivateChat, but it uses the forward request code and passes the content
     * and attachment on to ChatActivity.
     */
    public void forwardPrivateChat(final ArrayList<QBUser> users, String content, QBAttachment attachment) {
        if (isPrivateDialogExist(users)) {
            users.remove(ChatHelper.getCurrentUser());
            QBChatDialog existingPrivateDialog = QbDialogHolder.getInstance().getPrivateDialogWithUser(users.get(0));
            isProcessingResultInProgress = false;
            ChatActivity.startForResult(CommonQbActivity.this, REQUEST_DIALOG_IDfOR_FORWARD, existingPrivateDialog, content, attachment);
        } else {
            ProgressDialogFragment.show(getSupportFragmentManager(), R.string.create_chat);
            createDialog(users, REQUEST_DIALOG_IDfOR_FORWARD, content, attachment);
        }
    }

    /**
     * Looks up the topic's dialog asynchronously; on success it opens ChatActivity for forwarding
     * and closes this activity, and on error it shows the exception message in a toast.
     */
    public void forwardToGroup(final Topic topic, final String content, final QBAttachment attachment) {

        ChatHelper.getInstance().getDialogById(topic.getDialogId(), new QbEntityCallbackImpl<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog dialog, Bundle args) {
                ChatActivity.startForResult(CommonQbActivity.this, REQUEST_DIALOG_IDfOR_FORWARD, dialog, content, attachment);

                finish();

            }

            @Override
            public void onError(QBResponseException e) {
                super.onError(e);
                ShowShortToast(CommonQbActivity.this,e.getMessage());
            }
        });
    }


    /**
     * Shows a non-cancelable dialog for writing a message. Cancel dismisses it, while Send stays
     * open until the server confirms, so a failed send can be retried with the same text.
     */
    public void openMessageBox(Activity activity, String post_user_id, String user_id) {
        Dialog dialog = new Dialog(activity, R.style.Theme_AppCompat_DayNight_Dialog);
        dialog.setContentView(R.layout.mail_box);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
        EditText et_message = (EditText) dialog.findViewById(R.id.et_message);
        Button send_btn = (Button) dialog.findViewById(R.id.send_btn);
        cancel_btn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = et_message.getText().toString();
                // Empty text shows an inline error and sends nothing; text made only of spaces has
                // a nonzero length and is sent.
                if (message.length() == 0) {
                    et_message.setError("Mandatory field");
                    return;
                } else {
                    et_message.setError(null);

                }

                sendServerMessage(activity, post_user_id, user_id, message, dialog);
            }
        });
    }

    /**
     * A status of 1 in the response body counts as success and closes the dialog; any other reply
     * shows a toast and leaves it open. A network failure only hides the progress indicator.
     */
    private void sendServerMessage(Context context, String post_user_id, String user_id, String message, Dialog dialog) {
        showProgressDialog(R.string.sending_message, CommonQbActivity.this);
        System.out.println("----- send message from server------- > ");
        System.out.println("opponent : " + post_user_id);
        System.out.println("opponent : " + message);
        System.out.println("opponent : " + user_id);
        ApiBase.getClient().sendTextMessage(message, post_user_id, user_id).enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                hideProgressDialog();
                if (response.body() != null && response.body().getStatus() == 1) {
                    ShowShortToast(CommonQbActivity.this, "Message sent successfully");
                    dialog.dismiss();
                } else {
                    ShowShortToast(CommonQbActivity.this, "Message not sent");
                }
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();
                hideProgressDialog();
            }
        });
    }


    /**
     * Only logs the extra stored under the key "message -INCOMING CALL" from each "new-push-event"
     * broadcast.
     */
    private class PushBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message -INCOMING CALL");
            Log.v(TAG, "Received broadcast " + intent.getAction() + " with data: " + message);
        }
    }

}
