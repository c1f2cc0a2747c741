/*
 * Gson target for a travel listing: an integer status, the total_records count the server reports,
 * and the "result" array read as TravelData entries.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.TravelData;

import java.util.List;

public class TravelResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Taken as sent. Nothing here checks it against the size of travelData.
     */
    @SerializedName("total_records")
    @Expose
    private Integer totalRecords;
    @SerializedName("result")
    @Expose
    private List<TravelData> travelData;

    public Integer getStatus() {
        return status;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public List<TravelData> getTravelData() {
        return travelData;
    }
}
