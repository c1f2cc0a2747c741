/*
 * Shows short or long toasts on the application context. The resource-id overloads resolve the
 * string first and delegate to the String overloads, so the two methods in each pair differ only
 * in duration.
 */
package com.veltevio.xchangemall.xchangemall.qb.models;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.veltevio.xchangemall.XchangemallApplication;

/** Toasts from anywhere, on the app's context. */
public class Toaster {

    public static void shortToast(@StringRes int text) {
        shortToast(XchangemallApplication.getInstance().getString(text));
    }

    public static void shortToast(String text) {
        // Toast creation needs a thread with a Looper, normally the main thread.
        Toast.makeText(XchangemallApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(@StringRes int text) {
        longToast(XchangemallApplication.getInstance().getString(text));
    }

    public static void longToast(String text) {
        Toast.makeText(XchangemallApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }
}
