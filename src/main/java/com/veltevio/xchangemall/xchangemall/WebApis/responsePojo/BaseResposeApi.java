package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common status/message reply. result is only filled by some calls (e.g. a converted amount) and must be
 * a JSON string or number when present.
 */
public class BaseResposeApi {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private String result;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
