/*
 * Gson target for the reply to starting a stream: an integer status, a message text and the stream
 * id.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to createStreaming: the id the started stream is known by.
 */
public class StreamResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Held as a string, so callers must compare it as text with equals, not as a number.
     */
    @SerializedName("stream_id")
    @Expose
    private String streamId;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getStreamId() {
        return streamId;
    }
}
