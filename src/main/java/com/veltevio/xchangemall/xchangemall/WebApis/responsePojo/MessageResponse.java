package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Message;

import java.util.List;

/**
 * Message list from the JSON key "result". It is null, not empty, when that key is absent.
 */
public class MessageResponse {
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("result")
    @Expose
    private List<Message> message = null;

    public Integer getStatus() {
        return status;
    }

    public List<Message> getMessage() {
        return message;
    }
}
