/*
 * Shows a page's full-screen video view over the activity's decor view and takes it down again.
 * onShowCustomView saves the window's system UI flags, requested orientation and the WebView's
 * callback before adding the view. onHideCustomView puts them back and then tells the WebView the
 * view is gone.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.veltevio.xchangemall.xchangemall.R;

/**
 * The in-page browser's chrome client: a page's full-screen video is shown over the window's
 * decor view and taken down again, restoring the window's flags and orientation.
 */
public class My_Chrome extends WebChromeClient {
    private final Activity activity;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private int mOriginalOrientation;
    private int mOriginalSystemUiVisibility;

    public My_Chrome(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A poster is given only while a full-screen view is up; otherwise the WebView gets null.
        if (mCustomView == null) {
            return null;
        }
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.video_poster);
    }

    @Override
    public void onHideCustomView() {
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(mCustomView);
        // Cleared so that the next show adds a view again and the poster returns null.
        mCustomView = null;
        activity.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
        activity.setRequestedOrientation(mOriginalOrientation);
        // The WebView is told only after the window has been restored.
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second show while one view is up hides the current view instead of adding the new one.
        if (mCustomView != null) {
            onHideCustomView();
            return;
        }
        mCustomView = view;
        // Saved before any change, so the hide can restore exactly what was there.
        mOriginalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        mOriginalOrientation = activity.getRequestedOrientation();
        mCustomViewCallback = callback;
        ((FrameLayout) activity.getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Replaces the system UI flags with a fixed set; the value saved above is what
        // onHideCustomView puts back.
        activity.getWindow().getDecorView().setSystemUiVisibility(3846);
    }
}
