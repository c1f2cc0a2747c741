/*
 * Gson target for one comment row: the commenter's first name and photo, the comment text and its
 * creation time, all kept as strings.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A showcase comment, as the comment list shows it.
 */
public class StreamingComment {
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("comments")
    @Expose
    private String comments;
    /**
     * Kept as the server's raw text. BaseActivity.changeDateFormat can reformat it, and returns
     * the text unchanged if it does not parse.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getFirstName() {
        return firstName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getComments() {
        return comments;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
