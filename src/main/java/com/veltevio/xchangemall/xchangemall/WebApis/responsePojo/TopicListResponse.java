/*
 * Gson model of a reply with an integer status and a list of Topic entries, filled by Gson and
 * only read through the getters.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.beans.Topic;

import java.util.List;

public class TopicListResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * The list is read from the JSON key "result", not "topic".
     */
    @SerializedName("result")
    @Expose
    private List<Topic> topic;

    public Integer getStatus() {
        return status;
    }

    public List<Topic> getTopic() {
        return topic;
    }
}
