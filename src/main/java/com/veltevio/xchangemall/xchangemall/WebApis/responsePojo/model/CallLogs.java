/*
 * Gson target for one call record with five string fields: the call type, the caller's name and
 * photo, the other participants' names, and the creation time.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One call-log row, as the call list shows it.
 */
public class CallLogs {
    @SerializedName("call_type")
    @Expose
    private String callType;
    @SerializedName("caller_name")
    @Expose
    private String callerName;
    @SerializedName("caller_photo")
    @Expose
    private String callerPhoto;
    /**
     * A single string, not a list, so the participants' names arrive in whatever form the server
     * joined them.
     */
    @SerializedName("opponent_names")
    @Expose
    private String opponentNames;
    /**
     * Raw server text. No date parsing happens in this class.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getCallType() {
        return callType;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getCallerPhoto() {
        return callerPhoto;
    }

    public String getOpponentNames() {
        return opponentNames;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
