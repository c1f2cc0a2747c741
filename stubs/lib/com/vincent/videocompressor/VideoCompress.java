// Stand-in for the video compressor library (com.vincent.videocompressor, not served): copies the video to the
// destination on a worker thread and reports start and the result on the main looper.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try {
                File dest = new File(destPath);
                Files.copy(new File(srcPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                VideoController.cachedFile = dest;
                main.post(() -> {
                    listener.onProgress(100);
                    listener.onSuccess();
                });
            } catch (Exception e) {
                main.post(listener::onFail);
            }
        }).start();
    }
}
