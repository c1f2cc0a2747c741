/*
 * Downloads a URL into the app's external files folder for the given type as soon as it is
 * constructed. It shows the progress bar, copies the stream on a new thread and then returns to
 * the UI thread to hide the bar and show where the file went or that it failed.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Saves the file at url into the app's files folder named by type ("photos", "video", "audio"), starting at once. */
public class DownloadTask {

    public DownloadTask(Activity activity, ProgressBar progressBar, String url, String type) {
        progressBar.setVisibility(View.VISIBLE);
        // The folder is looked up on the calling thread, before the worker starts.
        File dir = activity.getExternalFilesDir(type);
        new Thread(() -> {
            String message;
            // The file takes the URL's last path segment as its name: ".../media/clip.mp4" becomes
            // clip.mp4, replacing any file already there.
            File file = new File(dir, Uri.parse(url).getLastPathSegment());
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies up to 8192 bytes at a time until read returns -1 at the end of the
                // stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                message = "Saved to " + file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                message = "Download failed";
            }
            // An effectively final copy, which the lambda below needs.
            String shown = message;
            activity.runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, shown, Toast.LENGTH_LONG).show();
            });
        }).start();
    }
}
