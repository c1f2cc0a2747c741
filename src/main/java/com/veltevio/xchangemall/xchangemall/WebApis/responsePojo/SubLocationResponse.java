package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Sublocation;

import java.util.List;

/**
 * The list key is "sublocation", the name the loopj reader of the same endpoint uses.
 */
public class SubLocationResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("sublocation")
    @Expose
    private List<Sublocation> sublocation;

    public Integer getStatus() {
        return status;
    }

    public List<Sublocation> getSublocation() {
        return sublocation;
    }
}
