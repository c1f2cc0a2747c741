/*
 * Wraps a JSON reply whose "result" object is parsed into a PostDetail, alongside an Integer
 * status and a message; a key missing from the JSON leaves its field null.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostDetailResponse {
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private PostDetail postDetail;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PostDetail getPostDetail() {
        return postDetail;
    }
}
