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

import java.util.Locale;

/** Base of the signed-in screens: the stored chat user and error snackbars. */
public abstract class BaseActivity extends NetworkClass {

    protected SharedPrefsHelper sharedPrefsHelper;
    /** Where compressed videos are written. */
    protected String outputDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
        outputDir = getCacheDir().getPath();
    }

    protected Locale getLocale() {
        return Locale.getDefault();
    }

    protected abstract View getSnackbarAnchorView();

    /** resId 0 shows the exception's text; with a listener the snackbar offers a retry. */
    protected Snackbar showErrorSnackbar(@StringRes int resId, Exception e, View.OnClickListener clickListener) {
        View anchor = getSnackbarAnchorView();
        if (anchor == null) {
            anchor = findViewById(android.R.id.content);
        }
        String message = resId != 0 ? getString(resId) : e != null ? e.getMessage() : "";
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_INDEFINITE);
        if (clickListener != null) {
            snackbar.setAction(R.string.dlg_retry, clickListener);
        }
        snackbar.show();
        return snackbar;
    }

    // ---- events: dates, share, delete, picked media paths
    public String changeDateFormat(String date) {
        return changeDateFormat(date, "dd MMM yyyy, hh:mm a");
    }

    /** The server's "yyyy-MM-dd HH:mm[:ss]" in the given pattern; text that does not parse stays as it is. */
    public String changeDateFormat(String date, String outPattern) {
        try {
            return new SimpleDateFormat(outPattern, Locale.getDefault()).format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public void shareEvent(Event event) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, event.getEventName())
                .putExtra(Intent.EXTRA_TEXT, event.getEventName() + "\n" + ApiBase.SHARE_EVENT_PATH + event.getId());
        startActivity(Intent.createChooser(share, "Share event"));
    }

    /** Asks first; after the server deletes it, the list reloads through the screen's "recent" label. */
    public void deleteEvent(final Activity activity, final Event event) {
        new AlertDialog.Builder(activity)
                .setMessage("Delete " + event.getEventName() + "?")
                .setPositiveButton("Delete", (dialog, which) -> ApiBase.getClient()
                        .deleteEvent(MySharedPref.getData(activity, "user_id", ""), event.getId())
                        .enqueue(new Callback<ResposeApi>() {
                            @Override
                            public void onResponse(Call<ResposeApi> call, Response<ResposeApi> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                ShowShortToast(activity, response.body().getMessage());
                                if (response.body().getStatus() == 1) {
                                    activity.findViewById(R.id.mostRecentTextView).performClick();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResposeApi> call, Throwable t) {
                                t.printStackTrace();
                            }
                        }))
                .setNegativeButton("Cancel", null)
                .show();
    }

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

    // ---- social: profile name and photo, picked media
    protected String user_name, user_image;

    /** A frame of the (remote) video. */
    public static Bitmap getthumbnailFromVideo(String videoPath) throws Throwable {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath, new HashMap<>());
            return retriever.getFrameAtTime();
        } finally {
            retriever.release();
        }
    }

    /** The bitmap written as a JPEG file in the cache; its Uri. */
    public Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    /** The file path of a picked content Uri (MediaStore's data column), or the Uri's own path. */
    public String getRealPathFromURI(Uri uri, Context context) {
        return mediaPath(uri, context, MediaStore.MediaColumns.DATA);
    }
}
