/*
 * Gson target for a stream list: an integer status and the "result" array, read as LiveStream
 * entries from this package. A missing key leaves its field null.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveStreamListResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("result")
    @Expose
    private List<LiveStream> liveStream;

    public Integer getStatus() {
        return status;
    }

    public List<LiveStream> getLiveStream() {
        return liveStream;
    }
}
