/*
 * Gson target for a reply that carries a status code, a message and the call log list found under
 * the JSON key result.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.CallLogs;

import java.util.List;

public class CallLogsResponse {
    /**
     * This is boxed, so a reply without status leaves it null, and unboxing that null into an int
     * throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * This stays null when result is absent, so callers must check it before iterating.
     */
    @SerializedName("result")
    @Expose
    private List<CallLogs> callLogs = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getStatus() {
        return status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public List<CallLogs> getCallLogs() {
        return callLogs;
    }
    public void setCallLogs(List<CallLogs> result) {
        this.callLogs = result;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
}
