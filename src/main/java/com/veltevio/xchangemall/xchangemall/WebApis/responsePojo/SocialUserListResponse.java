/*
 * Gson target pairing an integer status and a message with a "result" array of SocialProfile
 * entries.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.SocialProfile;

import java.util.ArrayList;

/**
 * Reply of the social user and request lists.
 */
public class SocialUserListResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and getResult hands
     * callers the concrete type.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<SocialProfile> result;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<SocialProfile> getResult() {
        return result;
    }
}
