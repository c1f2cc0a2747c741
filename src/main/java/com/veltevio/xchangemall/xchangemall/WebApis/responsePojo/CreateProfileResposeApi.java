/*
 * Gson target for a profile-creation reply, holding a status code, a message and the new social
 * user id.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateProfileResposeApi {
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Read from social_user_id and boxed like status, so it is null when the key is missing, and a
     * non-integer value makes Gson throw while parsing.
     */
    @SerializedName("social_user_id")
    @Expose
    private Integer socialUserId;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getSocialUserId() {
        return socialUserId;
    }

    public void setSocialUserId(Integer socialUserId) {
        this.socialUserId = socialUserId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
