/*
 * Wraps a search reply: Gson maps the "result" array to a list of SearchItem exposed by getPost,
 * plus status and message strings, a total record count, and min and max price strings.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Stays null, not empty, when the JSON has no result key, so callers iterating getPost must
     * check for null.
     */
    @Expose
    @SerializedName("result")
    private List<SearchItem> post = null;
    @Expose
    @SerializedName("total_records")
    private Integer totalRecords;
    @Expose
    @SerializedName("max_price")
    private String maxPrice;
    @Expose
    @SerializedName("min_price")
    private String minPrice;

    public List<SearchItem> getPost() {
        return post;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }
}
