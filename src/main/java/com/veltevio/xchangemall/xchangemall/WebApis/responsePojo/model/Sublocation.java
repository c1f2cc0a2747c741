/*
 * Pairs a sub-location id with a country name from a JSON response. Both are plain Strings bound
 * by @SerializedName, and the setters store values without any checks.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sublocation {

    @SerializedName("sub_loc_id")
    @Expose
    private String subLocId;
    @SerializedName("country_name")
    @Expose
    private String countryName;

    public String getSubLocId() {
        return subLocId;
    }

    public void setSubLocId(String subLocId) {
        this.subLocId = subLocId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

}
