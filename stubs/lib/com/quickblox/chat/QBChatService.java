// Stand-in for QuickBlox's chat service: one object per logged-in user (kept by QBServer); getInstance() is the process's current one.
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.ConnectionListener;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class QBChatService {
    /**
     * getInstance returns whichever session logged in last or was made by QBServer.reset, not one
     * fixed singleton as in the SDK.
     */
    static volatile QBChatService current = new QBChatService();

    QBUser user;
    boolean loggedIn;
    final QBIncomingMessagesManager incomingMessagesManager = new QBIncomingMessagesManager();
    final QBSystemMessagesManager systemMessagesManager = new QBSystemMessagesManager(this);
    final Collection<QBChatDialog> dialogs = new CopyOnWriteArrayList<>();
    final Set<String> joined = ConcurrentHashMap.newKeySet();
    private final Collection<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();

    public static QBChatService getInstance() {
        return current;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public QBUser getUser() {
        return user;
    }

    public QBIncomingMessagesManager getIncomingMessagesManager() {
        return incomingMessagesManager;
    }

    public QBSystemMessagesManager getSystemMessagesManager() {
        return systemMessagesManager;
    }

    /** Logs the user in (id or login, and password). Logging in a second user keeps the first one's session connected. */
    public void login(QBUser user, QBEntityCallback<Void> callback) {
        try {
            QBServer.login(this, user);
            QBServer.post(() -> callback.onSuccess(null, new Bundle()));
        } catch (QBResponseException e) {
            QBServer.post(() -> callback.onError(e));
        }
    }

    public void logout(QBEntityCallback<Void> callback) {
        QBServer.logout(this);
        QBServer.post(() -> {
            for (ConnectionListener l : connectionListeners) l.connectionClosed();
            callback.onSuccess(null, new Bundle());
        });
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
