/*
 * Opens the system content picker for images, copies the chosen content into a new temp file in
 * the cache dir, and reports the outcome to the activity through OnImagePickedListener, keyed by
 * requestCode. The activity must implement that listener, or the cast throws ClassCastException
 * before anything is registered. Each call registers its own launcher under a key built from
 * requestCode and unregisters it as soon as a result arrives. Exactly one callback fires per pick:
 * closed when nothing was chosen, error on any exception while copying, and picked with the file
 * otherwise.
 */
package com.veltevio.xchangemall.xchangemall.qb.models;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.veltevio.xchangemall.xchangemall.qb.interfaces.OnImagePickedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Lets the user pick an image from the gallery and hands a copy of it, as a file, to the activity (an OnImagePickedListener). */
public class ImagePickHelper {

    @SuppressWarnings("unchecked")
    public void pickAnImage(final FragmentActivity activity, final int requestCode) {
        final OnImagePickedListener listener = (OnImagePickedListener) activity;
        // A one-element array lets the callback reach its own launcher, because a local variable
        // would not yet be assigned when the lambda is created.
        final ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("pick_image_" + requestCode,
                new ActivityResultContracts.GetContent(), (Uri uri) -> {
                    launcher[0].unregister();
                    if (uri == null) {
                        listener.onImagePickClosed(requestCode);
                        return;
                    }
                    File file;
                    try {
                        file = File.createTempFile("IMG_", ".jpg", activity.getCacheDir());
                        try (InputStream in = activity.getContentResolver().openInputStream(uri);
                             OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        }
                    } catch (Exception e) {
                        listener.onImagePickError(requestCode, e);
                        return;
                    }
                    listener.onImagePicked(requestCode, file);
                });
        launcher[0].launch("image/*");
    }
}
