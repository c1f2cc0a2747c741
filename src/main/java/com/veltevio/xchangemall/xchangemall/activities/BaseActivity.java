package com.veltevio.xchangemall.xchangemall.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;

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
}
