/*
 * Gson target for the reply to saving a showcase: an integer status and the post id, kept as a
 * string, from the "post_id" key.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowcaseSaveResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("post_id")
    @Expose
    private String postId;

    public Integer getStatus() {
        return status;
    }

    public String getPostId() {
        return postId;
    }
}
