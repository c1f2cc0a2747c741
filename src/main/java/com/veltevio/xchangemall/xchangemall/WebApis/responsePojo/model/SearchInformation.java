/*
 * Gson target for the search summary, holding only the total result count as text.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * totalResults arrives as a string, e.g. "1200".
 */
public class SearchInformation {
    @SerializedName("totalResults")
    @Expose
    private String totalResults;

    /**
     * Callers that need a number must parse this text themselves.
     */
    public String getTotalResults() {
        return totalResults;
    }
}
