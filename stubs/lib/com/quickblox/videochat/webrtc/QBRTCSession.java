// Stand-in for QuickBlox's call session (no media): signals between the caller and the opponents' call clients.
package com.quickblox.videochat.webrtc;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class QBRTCSession {
    private final String sessionId;
    private final Integer callerId;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;
    private Map<String, String> userInfo;
    private boolean closed;

    QBRTCSession(String sessionId, Integer callerId, List<Integer> opponents, QBRTCTypes.QBConferenceType conferenceType) {
        this.sessionId = sessionId;
        this.callerId = callerId;
        this.opponents = opponents;
        this.conferenceType = conferenceType;
    }

    public String getSessionID() {
        return sessionId;
    }

    public Integer getCallerID() {
        return callerId;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return conferenceType;
    }

    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    /** Signals the users in ids except the acting one (the current chat user), on the main looper. */
    private void signal(Iterable<Integer> ids, Consumer<QBRTCClientSessionCallbacks> call) {
        Integer me = QBChatService.getInstance().getUser() != null ? QBChatService.getInstance().getUser().getId() : null;
        for (Integer id : ids) {
            QBRTCClient client = id.equals(me) ? null : QBRTCClient.of(id);
            if (client != null) for (QBRTCClientSessionCallbacks l : client.listeners) QBServer.post(() -> call.accept(l));
        }
    }

    private Set<Integer> everyone() {
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(callerId);
        ids.addAll(opponents);
        return ids;
    }

    private Integer actor() {
        return QBChatService.getInstance().getUser().getId();
    }

    /**
     * Opponents hear of the call only through listeners of QBRTCClient objects in this same
     * process, posted via QBServer; the QuickBlox library instead carries call signals over its
     * chat signaling channel to other devices.
     */
    public void startCall(Map<String, String> userInfo) {
        this.userInfo = userInfo;
        signal(opponents, l -> l.onReceiveNewSession(this));
    }

    public void acceptCall(Map<String, String> userInfo) {
        Integer me = actor();
        signal(everyone(), l -> l.onCallAcceptByUser(this, me, userInfo));
    }

    public void rejectCall(Map<String, String> userInfo) {
        Integer me = actor();
        signal(everyone(), l -> l.onCallRejectByUser(this, me, userInfo));
        close();
    }

    public void hangUp(Map<String, String> userInfo) {
        Integer me = actor();
        signal(everyone(), l -> l.onReceiveHangUpFromUser(this, me, userInfo));
        close();
    }

    /** The call ends for everyone, the acting user included. */
    private void close() {
        if (closed) return;
        closed = true;
        for (Integer id : everyone()) {
            QBRTCClient client = QBRTCClient.of(id);
            if (client != null) for (QBRTCClientSessionCallbacks l : client.listeners) QBServer.post(() -> l.onSessionClosed(this));
        }
    }
}
