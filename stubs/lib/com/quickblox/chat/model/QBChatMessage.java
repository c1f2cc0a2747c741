// Stand-in for QuickBlox's QBChatMessage: a chat message; equal by its id, made when it is created.
package com.quickblox.chat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

/**
 * Carries one message; its id is the first 24 hex characters of a random UUID, made at
 * construction, and equals and hashCode use only that id, so two messages with equal bodies stay
 * distinct. Attachments, properties and read ids come back as the live collections.
 */
public class QBChatMessage implements Serializable {
    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    private String dialogId;
    private String body;
    private Integer senderId;
    private Integer recipientId;
    private long dateSent;
    private boolean saveToHistory;
    private boolean markable;
    private final ArrayList<QBAttachment> attachments = new ArrayList<>();
    private final HashMap<String, String> properties = new HashMap<>();
    private final ArrayList<Integer> readIds = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public boolean isSaveToHistory() {
        return saveToHistory;
    }

    public void setSaveToHistory(boolean saveToHistory) {
        this.saveToHistory = saveToHistory;
    }

    public boolean isMarkable() {
        return markable;
    }

    public void setMarkable(boolean markable) {
        this.markable = markable;
    }

    public void addAttachment(QBAttachment attachment) {
        attachments.add(attachment);
    }

    public Collection<QBAttachment> getAttachments() {
        return attachments;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public Collection<Integer> getReadIds() {
        return readIds;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QBChatMessage && id.equals(((QBChatMessage) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "QBChatMessage{id=" + id + ", dialogId=" + dialogId + ", senderId=" + senderId + ", body=" + body + "}";
    }
}
