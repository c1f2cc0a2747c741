package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Location;

import java.util.List;

/**
 * The list key is "location", the name the loopj reader of the same endpoint uses.
 */
public class LocationResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("location")
    @Expose
    private List<Location> location;

    public Integer getStatus() {
        return status;
    }

    public List<Location> getLocation() {
        return location;
    }
}
