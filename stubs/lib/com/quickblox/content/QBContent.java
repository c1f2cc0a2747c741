// Stand-in for QuickBlox's QBContent: uploads a file to the backend stand-in (POST https://app.example/uploads, multipart field "file", answer {"url": ...}).
package com.quickblox.content;

import com.quickblox.chat.QBServer;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class QBContent {
    static final String UPLOAD_URL = "https://app.example/uploads";

    /**
     * The tags argument is ignored here, whereas QuickBlox stores the tags with the uploaded file.
     */
    public static Performer<QBFile> uploadFileTask(File file, boolean isPublic, String tags, QBProgressCallback progress) {
        return new Performer<>(p -> {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type == null) type = "application/octet-stream";
            String boundary = "qb" + UUID.randomUUID();
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                c.setFixedLengthStreamingMode(head.length + file.length() + tail.length);
                try (OutputStream out = c.getOutputStream(); InputStream in = new FileInputStream(file)) {
                    out.write(head);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n, last = -1;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = (int) (done * 100 / file.length());
                        if (progress != null && percent != last) QBServer.post(() -> progress.onProgressUpdate(percent));
                        last = percent;
                    }
                    out.write(tail);
                }
                if (c.getResponseCode() / 100 != 2) throw new QBResponseException(c.getResponseCode(), c.getResponseMessage());
                String url;
                try (InputStream in = c.getInputStream()) {
                    url = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("url");
                }
                return new QBFile(UUID.randomUUID().toString().replace("-", ""), file.getName(), file.length(), type, url, isPublic);
            } catch (QBResponseException e) {
                throw e;
            } catch (Exception e) {
                throw new QBResponseException(0, e.toString());
            }
        }, true);
    }
}
