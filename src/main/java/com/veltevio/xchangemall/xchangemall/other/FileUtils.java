package com.veltevio.xchangemall.xchangemall.other;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.veltevio.xchangemall.xchangemall.Constants.VideoUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Locale;

public class FileUtils {

    /** The picked media as a file, or null when it can't be read. */
    public static File getFile(Context context, Uri uri) {
        try {
            return new File(VideoUtils.getFilePath(context, uri));
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** The file's MIME type by its extension, or null. */
    public static String getMimeType(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
