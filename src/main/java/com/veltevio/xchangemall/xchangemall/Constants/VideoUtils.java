/*
 * Turns a picked media uri into a path that can be read as a file. A file uri is returned as its
 * own path; any other uri is copied into the app cache under a time-stamped name, with an
 * extension added from the MIME type when the name has none. Every read or write failure is raised
 * as URISyntaxException.
 */
package com.veltevio.xchangemall.xchangemall.Constants;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class VideoUtils {

    /** A path to read the picked media from: a file uri's own path, else a copy of the content in the cache. */
    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment() == null ? "media" : new File(uri.getLastPathSegment()).getName();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        // Example: a last segment "1234" of type video/mp4 becomes "1234.mp4", while "clip.mov"
        // already has a dot and keeps its name.
        if (extension != null && !name.contains(".")) {
            name += "." + extension;
        }
        // The millisecond prefix keeps repeated picks of the same name apart, e.g.
        // "1234_clip.mp4".
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure, including a null stream from openInputStream, is turned into the one
            // checked exception this method declares.
            throw new URISyntaxException(uri.toString(), "cannot be read: " + e);
        }
        return copy.getPath();
    }
}
