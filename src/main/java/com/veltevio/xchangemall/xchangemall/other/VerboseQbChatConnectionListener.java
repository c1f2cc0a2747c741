/*
 * Logs each change of the chat connection under the class name. When the connection closes on an
 * error and a rootView was given, a long snackbar with the error message is shown as well.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/** Logs the chat connection's changes; a lost connection is also shown on rootView, when there is one. */
public class VerboseQbChatConnectionListener implements ConnectionListener {
    private static final String TAG = VerboseQbChatConnectionListener.class.getSimpleName();
    private final View rootView;

    /**
     * rootView may be null; a lost connection is then only logged.
     */
    public VerboseQbChatConnectionListener(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void connected(XMPPConnection connection) {
        Log.i(TAG, "connected()");
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        Log.i(TAG, "authenticated()");
    }

    @Override
    public void connectionClosed() {
        Log.i(TAG, "connectionClosed()");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // A null localized message appears as "null" in both the log and the snackbar.
        Log.i(TAG, "connectionClosedOnError(): " + e.getLocalizedMessage());
        if (rootView != null) {
            Snackbar.make(rootView, "Chat connection lost: " + e.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Logs the reconnect just like the other events, with no snackbar.
     */
    public void reconnectionSuccessful() {
        Log.i(TAG, "reconnectionSuccessful()");
    }
}
