/*
 * Gson target for one location: location_id and location_name, both as strings. LocationResponse
 * carries a list of these under its "location" key.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {
    @SerializedName("location_id")
    @Expose
    private String locationId;
    @SerializedName("location_name")
    @Expose
    private String locationName;

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }
}
