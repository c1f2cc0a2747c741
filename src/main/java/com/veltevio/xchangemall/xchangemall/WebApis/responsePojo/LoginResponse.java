/*
 * Gson target for the login reply, read as one JSON object with an integer status and a message
 * text beside the user data.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.User;

/**
 * The user sits under "result"; profile_photo is a top-level key beside it.
 */
public class LoginResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private User result;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Named getUser although the field is result. Returns null when the reply carries no "result"
     * object.
     */
    public User getUser() {
        return result;
    }

    /**
     * The underscore in the getter name stays as it is. This returns the separate top-level photo
     * string, not anything read from the User.
     */
    public String getProfile_photo() {
        return profilePhoto;
    }
}
