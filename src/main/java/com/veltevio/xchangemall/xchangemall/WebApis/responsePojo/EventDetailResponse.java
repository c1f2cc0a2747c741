/*
 * Gson target for an event reply: an integer status, the server's message text, and one
 * EventDetail object under "result". CreateEventResponse reuses this exact shape for create and
 * edit replies.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.EventDetail;

public class EventDetailResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private EventDetail result;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public EventDetail getResult() {
        return result;
    }
}
