// Stand-in for the QuickBlox backend and chat server: users, dialogs, history, read marks and the chat sessions of logged-in users, in memory and in process.
package com.quickblox.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class QBServer {
    private static final Map<Integer, QBUser> users = new LinkedHashMap<>();
    private static final Map<String, QBChatDialog> dialogs = new LinkedHashMap<>();
    private static final Map<String, List<QBChatMessage>> history = new HashMap<>();
    private static final Map<Integer, QBChatService> sessions = new HashMap<>();
    /**
     * Every REST call here acts as this one user, the last to sign in or log in to chat, whereas
     * the real backend tells callers apart by the session token sent with each request.
     */
    private static Integer me;
    private static int nextId = 1;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Empties the server and gives the process a fresh chat service (for tests). */
    public static synchronized void reset() {
        users.clear();
        dialogs.clear();
        history.clear();
        sessions.clear();
        me = null;
        nextId = 1;
        QBChatService.current = new QBChatService();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T copy(T o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(o);
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> ArrayList<T> page(List<T> list, int skip, int limit) {
        int from = Math.min(Math.max(skip, 0), list.size());
        return new ArrayList<>(list.subList(from, (int) Math.min((long) from + limit, list.size())));
    }

    // ---- users (a preset id is kept, so a test or the backend stand-in can seed known ids)

    private static QBUser view(QBUser u) {
        QBUser v = copy(u);
        v.setPassword(null);
        return v;
    }

    private static QBUser byLogin(String login) {
        for (QBUser u : users.values()) if (u.getLogin() != null && u.getLogin().equals(login)) return u;
        return null;
    }

    public static synchronized QBUser signUp(QBUser user) throws QBResponseException {
        if (byLogin(user.getLogin()) != null) throw new QBResponseException(422, "login has already been taken");
        QBUser u = copy(user);
        // A client-given id is kept here, while the real backend assigns ids itself; seeding id 7
        // when nextId is 1 moves nextId to 8, so the next user without an id gets 8.
        if (u.getId() == null) u.setId(nextId);
        nextId = Math.max(nextId, u.getId() + 1);
        users.put(u.getId(), u);
        return view(u);
    }

    public static synchronized QBUser signIn(QBUser user) throws QBResponseException {
        QBUser u = byLogin(user.getLogin());
        if (u == null || !Objects.equals(u.getPassword(), user.getPassword())) throw new QBResponseException(401, "Unauthorized");
        me = u.getId();
        return view(u);
    }

    public static synchronized Void signOut() {
        me = null;
        return null;
    }

    public static synchronized ArrayList<QBUser> users(Collection<Integer> ids, QBPagedRequestBuilder b, Bundle params) {
        ArrayList<QBUser> all = new ArrayList<>();
        for (QBUser u : users.values()) if (ids == null || ids.contains(u.getId())) all.add(view(u));
        // With no builder this returns every user on one page, where the real API pages by
        // default; with a builder, page 2 at 10 per page skips (2 - 1) * 10 = 10 users.
        int pageNo = b != null ? b.getPage() : 1, perPage = b != null ? b.getPerPage() : Integer.MAX_VALUE;
        params.putInt("current_page", pageNo);
        params.putInt("per_page", perPage);
        params.putInt("total_entries", all.size());
        return page(all, (pageNo - 1) * perPage, perPage);
    }

    public static synchronized QBUser user(Integer id, String externalId) throws QBResponseException {
        for (QBUser u : users.values())
            if (id != null ? id.equals(u.getId()) : externalId != null && externalId.equals(u.getExternalId())) return view(u);
        throw new QBResponseException(404, "Entity you are looking for was not found");
    }

    // ---- chat sessions: one QBChatService per logged-in user; messages reach the sessions of the recipients

    static synchronized void login(QBChatService chat, QBUser user) throws QBResponseException {
        // Accepts a login name when the id is missing, while the SDK's chat login needs the user
        // id.
        QBUser u = user.getId() != null ? users.get(user.getId()) : byLogin(user.getLogin());
        if (u == null || !Objects.equals(u.getPassword(), user.getPassword())) throw new QBResponseException(401, "Unauthorized");
        QBChatService s = sessions.get(u.getId());
        if (s == null) s = chat.loggedIn ? new QBChatService() : chat;
        s.user = view(u);
        s.user.setPassword(user.getPassword());
        s.loggedIn = true;
        sessions.put(u.getId(), s);
        QBChatService.current = s;
        me = u.getId();
    }

    static synchronized void logout(QBChatService chat) {
        if (chat.user != null) sessions.remove(chat.user.getId(), chat);
        chat.user = null;
        chat.loggedIn = false;
        chat.joined.clear();
    }

    /** The chat session of a logged-in user, or null. */
    public static synchronized QBChatService session(Integer userId) {
        return sessions.get(userId);
    }

    public static void bind(QBChatService chat, QBChatDialog dialog) {
        if (!chat.dialogs.contains(dialog)) chat.dialogs.add(dialog);
    }

    public static boolean isJoined(QBChatService chat, String dialogId) {
        return chat.joined.contains(dialogId);
    }

    public static void join(QBChatService chat, String dialogId, boolean join) {
        if (join) chat.joined.add(dialogId);
        else chat.joined.remove(dialogId);
    }

    private static Integer from(QBChatService chat) throws SmackException.NotConnectedException {
        if (!chat.loggedIn) throw new SmackException.NotConnectedException("Not logged in to chat");
        return chat.user.getId();
    }

    /** Keeps the message in the dialog's history and delivers it to the occupants (private dialogs: not back to the sender). */
    public static synchronized void send(QBChatService chat, String dialogId, QBChatMessage message) throws SmackException.NotConnectedException {
        Integer from = from(chat);
        QBChatDialog d = dialogs.get(dialogId);
        if (d == null) return;
        message.setDialogId(dialogId);
        message.setSenderId(from);
        if (message.getDateSent() == 0) message.setDateSent(System.currentTimeMillis() / 1000);
        if (message.isSaveToHistory()) history.get(dialogId).add(copy(message));
        for (Integer id : d.getOccupants()) {
            QBChatService s = sessions.get(id);
            if (s == null || id.equals(from) && d.getType() == QBDialogType.PRIVATE) continue;
            QBChatMessage m = copy(message);
            post(() -> {
                for (QBChatDialog local : s.dialogs)
                    if (dialogId.equals(local.getDialogId()))
                        for (QBChatDialogMessageListener l : local.getMessageListeners()) l.processMessage(dialogId, m, from);
                for (QBChatDialogMessageListener l : s.incomingMessagesManager.listeners) l.processMessage(dialogId, m, from);
            });
        }
    }

    public static synchronized void typing(QBChatService chat, QBChatDialog dialog, boolean typing) throws SmackException.NotConnectedException {
        Integer from = from(chat);
        String dialogId = dialog.getDialogId();
        for (Integer id : dialog.getOccupants()) {
            QBChatService s = sessions.get(id);
            if (s == null || id.equals(from)) continue;
            for (QBChatDialog local : s.dialogs)
                if (dialogId.equals(local.getDialogId()))
                    for (QBChatDialogTypingListener l : local.getIsTypingListeners())
                        post(() -> {
                            if (typing) l.processUserIsTyping(dialogId, from);
                            else l.processUserStopTyping(dialogId, from);
                        });
        }
    }

    static synchronized void system(QBChatService chat, QBChatMessage message) throws SmackException.NotConnectedException {
        message.setSenderId(from(chat));
        QBChatService s = sessions.get(message.getRecipientId());
        if (s == null) return;
        QBChatMessage m = copy(message);
        post(() -> {
            for (QBSystemMessageListener l : s.systemMessagesManager.listeners) l.processMessage(m);
        });
    }

    // ---- dialogs and history (REST side; "me" is the user who signed in or logged in to chat last)

    private static QBChatDialog view(QBChatDialog d) {
        QBChatDialog v = copy(d);
        List<QBChatMessage> h = history.get(d.getDialogId());
        int unread = 0;
        for (QBChatMessage m : h) {
            if (me != null && !me.equals(m.getSenderId()) && !m.getReadIds().contains(me)) unread++;
            v.setLastMessage(m.getBody());
            v.setLastMessageDateSent(m.getDateSent());
            v.setLastMessageUserId(m.getSenderId());
        }
        v.setUnreadMessageCount(unread);
        return v;
    }

    private static QBChatDialog find(String dialogId) throws QBResponseException {
        QBChatDialog d = dialogs.get(dialogId);
        if (d == null) throw new QBResponseException(404, "Entity you are looking for was not found");
        return d;
    }

    /** A private dialog between the same two users is returned as it is; a preset dialog id is kept. */
    public static synchronized QBChatDialog createDialog(QBChatDialog dialog) {
        ArrayList<Integer> occupants = new ArrayList<>();
        if (me != null) occupants.add(me);
        for (Integer id : dialog.getOccupants()) if (!occupants.contains(id)) occupants.add(id);
        if (dialog.getType() == QBDialogType.PRIVATE)
            for (QBChatDialog d : dialogs.values())
                if (d.getType() == QBDialogType.PRIVATE && new HashSet<>(d.getOccupants()).equals(new HashSet<>(occupants))) return view(d);
        QBChatDialog d = copy(dialog);
        // Ids come from the counter shared with users, printed as 24 hex digits, so nextId 3 gives
        // 23 zeros then 3; the real server issues ObjectIds that also encode the creation time.
        if (d.getDialogId() == null) d.setDialogId(String.format("%024x", nextId++));
        d.setOccupantsIds(occupants);
        d.setUserId(me);
        dialogs.put(d.getDialogId(), d);
        history.putIfAbsent(d.getDialogId(), new ArrayList<>());
        return view(d);
    }

    public static synchronized QBChatDialog updateDialog(QBChatDialog dialog, List<Integer> add, List<Integer> remove) throws QBResponseException {
        QBChatDialog d = find(dialog.getDialogId());
        if (dialog.getName() != null) d.setName(dialog.getName());
        for (Integer id : add) if (!d.getOccupants().contains(id)) d.getOccupants().add(id);
        d.getOccupants().removeAll(remove);
        return view(d);
    }

    public static synchronized QBChatDialog dialog(String dialogId) throws QBResponseException {
        return view(find(dialogId));
    }

    public static synchronized ArrayList<QBChatDialog> dialogs(QBDialogType type, QBRequestGetBuilder b, Bundle params) {
        ArrayList<QBChatDialog> mine = new ArrayList<>();
        for (QBChatDialog d : dialogs.values())
            if ((type == null || type == d.getType()) && (d.getOccupants().contains(me) || d.getType() == QBDialogType.PUBLIC_GROUP)) mine.add(view(d));
        params.putInt("total_entries", mine.size());
        return b == null ? mine : page(mine, b.getSkip(), b.getLimit());
    }

    public static synchronized ArrayList<QBChatMessage> messages(String dialogId, QBRequestGetBuilder b) throws QBResponseException {
        find(dialogId);
        ArrayList<QBChatMessage> h = new ArrayList<>();
        for (QBChatMessage m : history.get(dialogId)) h.add(copy(m));
        if (b == null) return h;
        if (b.isSortDesc()) Collections.reverse(h);
        return page(h, b.getSkip(), b.getLimit());
    }

    public static synchronized Void markRead(String dialogId, Collection<String> messageIds) throws QBResponseException {
        find(dialogId);
        for (QBChatMessage m : history.get(dialogId))
            if ((messageIds == null || messageIds.contains(m.getId())) && me != null && !me.equals(m.getSenderId()) && !m.getReadIds().contains(me))
                m.getReadIds().add(me);
        return null;
    }

    public static synchronized Void deleteDialog(String dialogId) throws QBResponseException {
        find(dialogId);
        // Drops the dialog and its history for all occupants at once; the real backend does that
        // only on a forced delete and otherwise removes the dialog just for the caller.
        dialogs.remove(dialogId);
        history.remove(dialogId);
        return null;
    }
}
