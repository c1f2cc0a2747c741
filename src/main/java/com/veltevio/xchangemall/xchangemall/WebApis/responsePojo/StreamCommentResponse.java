/*
 * Gson target for a comment list: the "result" array becomes StreamingComment rows beside an
 * integer status. With no "result" key, getComments returns null.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamCommentResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("result")
    @Expose
    private List<StreamingComment> comments;

    public Integer getStatus() {
        return status;
    }

    public List<StreamingComment> getComments() {
        return comments;
    }
}
