/*
 * Decides for each link loaded in the in-page browser whether it leaves the WebView. Links
 * starting with whatsapp, mailto:, market: or fb-messenger are sent to other apps by intent and
 * never load in the page. Any other URL, or a null one, is left to the WebView.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;

/**
 * The in-page browser's client: app links (whatsapp, mailto, market, fb-messenger) go to the apps
 * that handle them; every other URL loads in the page.
 */
public class MyBrowser extends WebViewClient {
    private final Activity activity;

    public MyBrowser(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix has no colon, so any scheme beginning with whatsapp matches; a missing app
        // shows a toast.
        if (url != null && url.startsWith("whatsapp")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Toaster.longToast("Whatsapp have not been installed.");
            }
            // Returning true stops the WebView from loading the link, even when no app took it.
            return true;
        } else if (url != null && url.startsWith("mailto:")) {
            try {
                // SENDTO with the mailto URI opens an email composer addressed from the link.
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url != null && url.startsWith("market:")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url != null && url.startsWith("fb-messenger")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Toaster.longToast("Fb Messenger have not been installed.");
            }
            return true;
        }
        // False lets the WebView load the URL itself.
        return false;
    }
}
