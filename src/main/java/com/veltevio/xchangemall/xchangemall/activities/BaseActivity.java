package com.veltevio.xchangemall.xchangemall.activities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/** Base of the signed-in screens: the stored chat user and error snackbars. */
public abstract class BaseActivity extends NetworkClass {

    protected SharedPrefsHelper sharedPrefsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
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
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getPath();
    }
}
