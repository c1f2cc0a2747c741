/*
 * Shared base for the app's screens, built on NetworkClass. onCreate sets up the chat preferences
 * helper and the cache directory, and each subclass supplies the anchor view for snackbars. The
 * class gathers helpers that screens call directly: date reformatting, sharing and deleting
 * events, turning picked content Uris into file paths, video thumbnails and cached JPEGs. Group
 * and topic actions pair a backend post through groupCall with a QuickBlox chat dialog change. A
 * new topic creates its chat first and registers it with the backend afterwards, while edit,
 * delete, exit and join ask the backend first and change the chat only when the backend answers
 * status 1. Results come back on callbacks, which close or refresh the calling activity.
 */
package com.veltevio.xchangemall.xchangemall.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.ResposeApi;
import com.veltevio.xchangemall.xchangemall.beans.Event;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import android.app.ProgressDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBDialogRequestBuilder;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.veltevio.xchangemall.xchangemall.activities.community.GroupDetailPage;
import com.veltevio.xchangemall.xchangemall.activities.community.GroupDialogActivity;
import com.veltevio.xchangemall.xchangemall.beans.Group;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.EventCountsResponse;

import cz.msebera.android.httpclient.Header;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Base of the signed-in screens: the stored chat user and error snackbars. */
public abstract class BaseActivity extends NetworkClass {

    /**
     * Assigned in onCreate from the singleton, so it is null until this class's onCreate has run.
     */
    protected SharedPrefsHelper sharedPrefsHelper;
    /** Where compressed videos are written. */
    protected String outputDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
        // The app's cache directory, read once per screen creation.
        outputDir = getCacheDir().getPath();
    }

    /**
     * Reads the device default on every call rather than storing it, so a locale change shows on
     * the next call.
     */
    protected Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * May return null. showErrorSnackbar then falls back to the window's content view.
     */
    protected abstract View getSnackbarAnchorView();

    /** resId 0 shows the exception's text; with a listener the snackbar offers a retry. */
    protected Snackbar showErrorSnackbar(@StringRes int resId, Exception e, View.OnClickListener clickListener) {
        View anchor = getSnackbarAnchorView();
        if (anchor == null) {
            anchor = findViewById(android.R.id.content);
        }
        // A string resource wins over the exception text. With resId 0 and no exception, the
        // snackbar shows empty text.
        String message = resId != 0 ? getString(resId) : e != null ? e.getMessage() : "";
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or its action is used. It
        // is returned so the caller can dismiss it.
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_INDEFINITE);
        if (clickListener != null) {
            snackbar.setAction(R.string.dlg_retry, clickListener);
        }
        snackbar.show();
        return snackbar;
    }

    /**
     * The default output pattern gives the day, a short month name, the year, and a 12-hour time
     * with an am/pm marker.
     */
    public String changeDateFormat(String date) {
        return changeDateFormat(date, "dd MMM yyyy, hh:mm a");
    }

    /** The server's "yyyy-MM-dd HH:mm[:ss]" in the given pattern; text that does not parse stays as it is. */
    public String changeDateFormat(String date, String outPattern) {
        try {
            // Parsing uses Locale.US so digits are read the same way on every device, while output
            // follows the device locale. DateFormat.parse(String) reads only the leading
            // "yyyy-MM-dd HH:mm" part and leaves any trailing seconds unread, which is how both
            // forms are accepted.
            return new SimpleDateFormat(outPattern, Locale.getDefault()).format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date));
        } catch (ParseException e) {
            // Text that does not parse is returned unchanged, so the screen still shows something.
            return date;
        }
    }

    public void shareEvent(Event event) {
        // Plain-text share: the subject is the event name, and the body adds a link made of
        // ApiBase.SHARE_EVENT_PATH followed by the event id.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, event.getEventName())
                .putExtra(Intent.EXTRA_TEXT, event.getEventName() + "\n" + ApiBase.SHARE_EVENT_PATH + event.getId());
        // The chooser makes the user pick the target app on every share.
        startActivity(Intent.createChooser(share, "Share event"));
    }

    /** Asks first; after the server deletes it, the list reloads through the screen's "recent" label. */
    public void deleteEvent(final Activity activity, final Event event) {
        // The delete request is sent only from the dialog's Delete button. Cancel just closes the
        // dialog.
        new AlertDialog.Builder(activity)
                .setMessage("Delete " + event.getEventName() + "?")
                .setPositiveButton("Delete", (dialog, which) -> ApiBase.getClient()
                        .deleteEvent(MySharedPref.getData(activity, "user_id", ""), event.getId())
                        .enqueue(new Callback<ResposeApi>() {
                            @Override
                            public void onResponse(Call<ResposeApi> call, Response<ResposeApi> response) {
                                // Retrofit gives a null body for a non-2xx reply, and the callback
                                // then ends with no toast.
                                if (response.body() == null) {
                                    return;
                                }
                                // The server's message is shown whether or not the delete
                                // succeeded.
                                ShowShortToast(activity, response.body().getMessage());
                                if (response.body().getStatus() == 1) {
                                    // Clicking mostRecentTextView reloads the list, so the
                                    // activity passed in must contain a view with that id.
                                    activity.findViewById(R.id.mostRecentTextView).performClick();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResposeApi> call, Throwable t) {
                                // A network failure is only logged, and the user sees no message.
                                t.printStackTrace();
                            }
                        }))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The image and video wrappers differ only in the MediaStore column they pass. mediaPath does
     * the lookup.
     */
    public String getImageFilePath(Uri uri, Context context) {
        return mediaPath(uri, context, MediaStore.Images.Media.DATA);
    }

    public String getVideoFilePath(Uri uri, Context context) {
        return mediaPath(uri, context, MediaStore.Video.Media.DATA);
    }

    private static String mediaPath(Uri uri, Context context, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getPath();
    }

    /**
     * Nothing in this class reads or writes these.
     */
    protected String user_name, user_image;

    /** A frame of the (remote) video. */
    public static Bitmap getthumbnailFromVideo(String videoPath) throws Throwable {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Passing a headers map selects the setDataSource overload meant for network URIs, so
            // videoPath may be an http(s) address as well as a local path.
            retriever.setDataSource(videoPath, new HashMap<>());
            // With no time given, the retriever picks a representative frame. It returns null when
            // no frame can be extracted.
            return retriever.getFrameAtTime();
        } finally {
            // release frees the retriever even when setDataSource throws. That exception still
            // reaches the caller, as the throws clause allows.
            retriever.release();
        }
    }

    /** The bitmap written as a JPEG file in the cache; its Uri. */
    public Uri getImageUri(Context context, Bitmap bitmap) {
        // Each call writes a new file, named by the current time in milliseconds, in the cache
        // directory.
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write error the Uri is still returned, pointing at a missing or partial file.
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    /** The file path of a picked content Uri (MediaStore's data column), or the Uri's own path. */
    public String getRealPathFromURI(Uri uri, Context context) {
        return mediaPath(uri, context, MediaStore.MediaColumns.DATA);
    }

    /**
     * Request codes kept distinct so a result can be matched to the group or the topic detail
     * request.
     */
    public static final int GET_GROUP_DIALOG_DETAIL = 1;
    public static final int GET_SUBGROUP_DIALOG_DETAIL = 2;

    /**
     * Work to run after the backend answers status 1. It may throw; groupCall catches the
     * exception and logs it.
     */
    private interface GroupAnswer {
        void onOk(JSONObject response) throws Exception;
    }

    /** Posts to Webservice/method and toasts the server's message; status 1 runs done. */
    private void groupCall(final Activity activity, final ProgressDialog progress, String method, RequestParams params, final GroupAnswer done) {
        // A new client for each call, with 60-second connect and response timeouts.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(60 * 1000);
        client.setResponseTimeout(60 * 1000);
        // The URL is BASE_URL_NEW + "Webservice/" + method, so the method "exit_group" posts to
        // that base followed by Webservice/exit_group.
        client.post(ApiBase.BASE_URL_NEW + "Webservice/" + method, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The progress dialog is dismissed first on every outcome, so done never has to
                // close it.
                progress.dismiss();
                try {
                    // The toast comes before the status check, so a failure also shows the
                    // server's reason. A reply without "message" or "status" throws JSONException,
                    // which is logged below, and done is skipped.
                    ShowShortToast(activity, response.getString("message"));
                    if (response.getInt("status") == 1) {
                        done.onOk(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                progress.dismiss();
                // Both onFailure overloads are overridden because loopj calls the JSONObject one
                // for a JSON error body and the String one for any other body. Each gets the same
                // toast.
                ShowShortToast(activity, "Internal Server Error , Try again ! ");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.dismiss();
                ShowShortToast(activity, "Internal Server Error , Try again ! ");
            }
        });
    }

    /**
     * For "12,,34" the result is [12, 34], because empty pieces are skipped, and "" gives an empty
     * list. A piece that is not a plain integer, such as " 34" with a space, throws
     * NumberFormatException.
     */
    private static ArrayList<Integer> qbIds(String commaIds) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (String id : commaIds.split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    /**
     * A dialog object that carries only its id, which is enough for the update call to address an
     * existing chat.
     */
    private static QBChatDialog topicChat(String dialogId) {
        QBChatDialog dialog = new QBChatDialog();
        dialog.setDialogId(dialogId);
        return dialog;
    }

    /**
     * Adds the listed users and, when remove is non-null, drops that one user, all in one update.
     * done runs only on success; an error is toasted instead.
     */
    private void updateTopicChat(final Activity activity, QBChatDialog dialog, ArrayList<Integer> add, Integer remove, final Runnable done) {
        QBDialogRequestBuilder builder = new QBDialogRequestBuilder();
        builder.addUsers(add.toArray(new Integer[0]));
        if (remove != null) {
            builder.removeUsers(remove);
        }
        QBRestChatService.updateGroupChatDialog(dialog, builder).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog updated, Bundle bundle) {
                done.run();
            }

            @Override
            public void onError(QBResponseException e) {
                ShowShortToast(activity, e.getMessage());
            }
        });
    }

    /** A new topic: its group dialog with the picked members, then the backend; the screen closes. */
    public void createSubGroup(final Activity activity, final String userId, final String name, final Uri picture, final String groupId, final String occupantIds) {
        // The dialog stays up across both network steps. groupCall, or the chat onError below,
        // dismisses it.
        final ProgressDialog progress = ProgressDialog.show(activity, "Please wait ...", "Creating topic...", true);
        // The chat dialog is created first because the backend request needs its dialog id.
        QBChatDialog dialog = new QBChatDialog();
        dialog.setType(QBDialogType.GROUP);
        dialog.setName(name);
        dialog.setOccupantsIds(qbIds(occupantIds));
        QBRestChatService.createChatDialog(dialog).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog created, Bundle bundle) {
                RequestParams params = new RequestParams();
                params.put("user_id", userId);
                params.put("group_id", groupId);
                params.put("group_name", name);
                params.put("dialog_id", created.getDialogId());
                params.put("occupants_ids", occupantIds);
                // The picture is optional. A path that cannot be opened is logged, and the topic
                // is sent without a file.
                if (picture != null) {
                    try {
                        params.put("file", new File(getRealPathFromURI(picture, activity)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // On status 1 the creating screen closes.
                groupCall(activity, progress, "create_sub_group", params, response -> activity.finish());
            }

            @Override
            public void onError(QBResponseException e) {
                // A chat failure stops here, and the backend is never called.
                progress.dismiss();
                ShowShortToast(activity, e.getMessage());
            }
        });
    }

    /** Renames a topic and adds members (comma QuickBlox ids, may be ""), then reloads the details page. */
    public void editSubGroup(final Activity activity, String userId, String name, String dialogId, String addIds, final QBChatDialog dialog) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("dialog_id", dialogId);
        params.put("group_name", name);
        params.put("add_users", addIds);
        // The ids are parsed before any request, so a malformed list throws here, before anything
        // is sent or shown.
        final ArrayList<Integer> add = qbIds(addIds);
        groupCall(activity, ProgressDialog.show(activity, "Please wait ...", "", true), "edit_sub_group", params,
                response -> {
                    // The new name is set on the dialog object before the update is sent with it.
                    dialog.setName(name);
                    // The activity must be a GroupDetailPage; any other caller fails this cast
                    // once the update succeeds.
                    updateTopicChat(activity, dialog, add, null, () -> ((GroupDetailPage) activity).resumeActivity());
                });
    }

    /** The topic's creator deletes it and its chat, then goes to the groups. */
    public void deleteSubGroup(final Activity activity, String userId, final String dialogId, final Group group, String apiMethod) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("dialog_id", dialogId);
        // apiMethod is the backend method chosen by the caller. The chat is deleted only after the
        // backend answers status 1.
        groupCall(activity, ProgressDialog.show(activity, "Please wait ...", "", true), apiMethod, params,
                response -> QBRestChatService.deleteDialog(dialogId, true).performAsync(new QBEntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void result, Bundle bundle) {
                        // Opens the group's dialog list with the Group as an extra, then finishes
                        // so that Back does not return to the deleted topic.
                        activity.startActivity(new Intent(activity, GroupDialogActivity.class).putExtra("group", group));
                        activity.finish();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        ShowShortToast(activity, e.getMessage());
                    }
                }));
    }

    /** The owner deletes the group with its topics and their chats; the screen closes. */
    public void deleteGroup(final Activity activity, String userId, String groupId, String apiMethod) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("group_id", groupId);
        groupCall(activity, ProgressDialog.show(activity, "Please wait ...", "", true), apiMethod, params, response -> {
            // "result" lists each topic's dialog_id. If it is missing, JSONException is thrown
            // inside done, so nothing is deleted and the screen stays open.
            JSONArray topics = response.getJSONArray("result");
            for (int i = 0; i < topics.length(); i++) {
                // The deletes run independently and are not awaited. A failure only toasts.
                QBRestChatService.deleteDialog(topics.getJSONObject(i).getString("dialog_id"), true).performAsync(new QBEntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void result, Bundle bundle) {
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        ShowShortToast(activity, e.getMessage());
                    }
                });
            }
            // Finishes right after starting the deletes, without waiting for them.
            activity.finish();
        });
    }

    /** A member leaves the group: out of each of its topics and their chats; the screen closes. */
    public void exitGroup(final Activity activity, String userId, String groupId, final Integer qbUserId) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("group_id", groupId);
        params.put("quickblox_id", String.valueOf(qbUserId));
        groupCall(activity, ProgressDialog.show(activity, "Please wait ...", "", true), "exit_group", params, response -> {
            JSONArray topics = response.getJSONArray("result");
            for (int i = 0; i < topics.length(); i++) {
                // Each topic's chat is updated with nothing added and this user removed. The
                // completion is ignored.
                updateTopicChat(activity, topicChat(topics.getJSONObject(i).getString("dialog_id")), new ArrayList<>(), qbUserId, () -> { });
            }
            activity.finish();
        });
    }

    /** Joins a public group's topic on the backend and its chat; the join icon turns to joined. */
    public void joinGroup(final Activity activity, String userId, String topicId, final Integer qbUserId, final ImageView icon) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("topic_id", topicId);
        params.put("quickblox_id", String.valueOf(qbUserId));
        groupCall(activity, ProgressDialog.show(activity, "Please wait ...", "", true), "join_group", params, response -> {
            ArrayList<Integer> add = new ArrayList<>();
            add.add(qbUserId);
            // The backend returns the joined topic under "topic", and its dialog_id names the chat
            // that receives the user.
            updateTopicChat(activity, topicChat(response.getJSONObject("topic").getString("dialog_id")), add, null, () -> {
                // The icon changes only after the chat update succeeds, so a failed update leaves
                // it tappable.
                icon.setImageResource(R.drawable.ic_joined);
                icon.setOnClickListener(null);
            });
        });
    }

    /** Shows a showcase stream's counts from the backend; comments may be null. */
    public void getAllEventsCount(String streamId, TextView likes, TextView dislikes, TextView favourites, TextView views, TextView comments) {
        ApiBase.getClient().getEventsCount(streamId).enqueue(new Callback<EventCountsResponse>() {
            @Override
            public void onResponse(Call<EventCountsResponse> call, Response<EventCountsResponse> response) {
                EventCountsResponse counts = response.body();
                // A null body or a status other than 1 changes nothing, so the counts already
                // shown stay.
                if (counts != null && counts.getStatus() == 1) {
                    likes.setText(counts.getLikes());
                    dislikes.setText(counts.getDislikes());
                    favourites.setText(counts.getFavourites());
                    views.setText(counts.getViews());
                    // Callers without a comment counter pass null here.
                    if (comments != null) {
                        comments.setText(counts.getComments());
                    }
                }
            }

            @Override
            public void onFailure(Call<EventCountsResponse> call, Throwable t) {
                // A failure is only logged, and the views keep their old text.
                t.printStackTrace();
            }
        });
    }
}
