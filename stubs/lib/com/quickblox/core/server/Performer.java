// Stand-in for QuickBlox's Performer: runs one request now (perform) or answers later on the main looper (performAsync).
package com.quickblox.core.server;

import android.os.Bundle;

import com.quickblox.chat.QBServer;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class Performer<T> {
    public interface Request<T> {
        T run(Bundle params) throws QBResponseException;
    }

    private final Request<T> request;
    private final boolean background;

    public Performer(Request<T> request, boolean background) {
        this.request = request;
        this.background = background;
    }

    public T perform() throws QBResponseException {
        return request.run(new Bundle());
    }

    public void performAsync(final QBEntityCallback<T> callback) {
        Runnable job = () -> {
            Bundle params = new Bundle();
            try {
                T result = request.run(params);
                QBServer.post(() -> callback.onSuccess(result, params));
            } catch (QBResponseException e) {
                QBServer.post(() -> callback.onError(e));
            }
        };
        // With background false the request blocks the calling thread, unlike QuickBlox, whose
        // performAsync runs it in the background.
        if (background) new Thread(job).start();
        else job.run();
    }
}
