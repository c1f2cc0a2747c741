// Stand-in for QuickBlox's call client (no media): one per chat session (user); its listeners get the calls made to that user.
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class QBRTCClient {
    private static final Map<QBChatService, QBRTCClient> clients = Collections.synchronizedMap(new WeakHashMap<>());
    final Collection<QBRTCClientSessionCallbacks> listeners = new CopyOnWriteArraySet<>();

    public static QBRTCClient getInstance(Context context) {
        return clients.computeIfAbsent(QBChatService.getInstance(), c -> new QBRTCClient());
    }

    static QBRTCClient of(Integer userId) {
        QBChatService chat = QBServer.session(userId);
        return chat == null ? null : clients.get(chat);
    }

    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        return new QBRTCSession(UUID.randomUUID().toString(), QBChatService.getInstance().getUser().getId(), new ArrayList<>(opponents), type);
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        listeners.add(listener);
    }

    public void removeSessionsCallbacksListener(QBRTCClientSessionCallbacks listener) {
        listeners.remove(listener);
    }

    /** Calls reach the client's listeners as soon as they are added; nothing else to arm. */
    public void prepareToProcessCalls() {
    }
}
