// Stand-in for QuickBlox's QBChatDialog: a conversation; its chat side (listeners, join, send, typing) goes through the in-memory QBServer.
package com.quickblox.chat.model;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;
import com.quickblox.core.QBEntityCallback;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds a dialog's record and, once bound with initForChat, its chat session; join, leave, send
 * and typing go to QBServer under that session, or under QBChatService.getInstance() when none was
 * bound. Listener sets and the session are transient, so a deserialized copy starts with neither.
 * join takes effect only when the posted task runs, so isJoined stays false until the callback
 * fires. getRecipientId gives, for PRIVATE dialogs only, the first occupant other than the session
 * user: occupants [5, 9] with user 5 give 9.
 */
public class QBChatDialog implements Serializable {
    private String dialogId;
    private QBDialogType type;
    private String name;
    private String photo;
    private Integer userId;
    private ArrayList<Integer> occupantIds = new ArrayList<>();
    private String lastMessage;
    private long lastMessageDateSent;
    private Integer lastMessageUserId;
    private Integer unreadMessageCount;
    private transient QBChatService chat;
    private transient Collection<QBChatDialogMessageListener> messageListeners;
    private transient Collection<QBChatDialogTypingListener> typingListeners;

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /** The creator. */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public List<Integer> getOccupants() {
        return occupantIds;
    }

    public void setOccupantsIds(List<Integer> ids) {
        occupantIds = new ArrayList<>(ids);
    }

    public Integer getRecipientId() {
        Integer me = chat().getUser() != null ? chat().getUser().getId() : null;
        if (type == QBDialogType.PRIVATE) for (Integer id : occupantIds) if (!id.equals(me)) return id;
        return null;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageDateSent() {
        return lastMessageDateSent;
    }

    public void setLastMessageDateSent(long lastMessageDateSent) {
        this.lastMessageDateSent = lastMessageDateSent;
    }

    public Integer getLastMessageUserId() {
        return lastMessageUserId;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /** Binds this object to a chat session: its listeners then get what that session's user receives. */
    public void initForChat(QBChatService chatService) {
        chat = chatService;
        QBServer.bind(chatService, this);
    }

    private QBChatService chat() {
        return chat != null ? chat : QBChatService.getInstance();
    }

    public boolean isJoined() {
        return QBServer.isJoined(chat(), dialogId);
    }

    /** Joined once the answer comes, as over the network. */
    public void join(QBEntityCallback<Void> callback) {
        QBChatService chat = chat();
        QBServer.post(() -> {
            QBServer.join(chat, dialogId, true);
            callback.onSuccess(null, new android.os.Bundle());
        });
    }

    public void leave() throws XMPPException, SmackException.NotConnectedException {
        QBServer.join(chat(), dialogId, false);
    }

    public void addMessageListener(QBChatDialogMessageListener listener) {
        getMessageListeners().add(listener);
    }

    public void removeMessageListrener(QBChatDialogMessageListener listener) {
        getMessageListeners().remove(listener);
    }

    public Collection<QBChatDialogMessageListener> getMessageListeners() {
        if (messageListeners == null) messageListeners = new CopyOnWriteArraySet<>();
        return messageListeners;
    }

    public void addIsTypingListener(QBChatDialogTypingListener listener) {
        getIsTypingListeners().add(listener);
    }

    public void removeIsTypingListener(QBChatDialogTypingListener listener) {
        getIsTypingListeners().remove(listener);
    }

    public Collection<QBChatDialogTypingListener> getIsTypingListeners() {
        if (typingListeners == null) typingListeners = new CopyOnWriteArraySet<>();
        return typingListeners;
    }

    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        QBServer.send(chat(), dialogId, message);
    }

    public void sendIsTypingNotification() throws SmackException.NotConnectedException {
        QBServer.typing(chat(), this, true);
    }

    public void sendStopTypingNotification() throws SmackException.NotConnectedException {
        QBServer.typing(chat(), this, false);
    }

    @Override
    public String toString() {
        return "QBChatDialog{id=" + dialogId + ", type=" + type + ", name=" + name + ", occupants=" + occupantIds + "}";
    }
}
