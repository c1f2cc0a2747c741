/*
 * Gson target for one chat message: the text, both parties' names and ids, the creation time and
 * the sender's picture, all kept as strings.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("sender")
    @Expose
    private String sender;
    @SerializedName("receiver")
    @Expose
    private String receiver;
    /**
     * The ids are strings, so comparing one with another id needs equals rather than ==.
     */
    @SerializedName("sender_id")
    @Expose
    private String senderId;
    @SerializedName("receiver_id")
    @Expose
    private String receiverId;
    /**
     * Kept as the server's raw text, with no parsing here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * The picture string exactly as sent. It is null when the reply has no "sender_image" key.
     */
    @SerializedName("sender_image")
    @Expose
    private String senderImage;

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getSenderImage() {
        return senderImage;
    }
}
