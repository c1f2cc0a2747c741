/*
 * Gson target for a paging marker: the integer startIndex at which the next page of results
 * begins.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NextPage {
    @SerializedName("startIndex")
    @Expose
    private Integer startIndex;

    public Integer getStartIndex() {
        return startIndex;
    }
}
