/*
 * Holds the previousPage, request and nextPage arrays of a search response, each as a list. A list
 * stays null when its key is missing, so callers must handle null before reading any page entries.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Queries {

    @SerializedName("previousPage")
    @Expose
    private List<PreviousPage> previousPage = null;
    @SerializedName("request")
    @Expose
    private List<Request> request = null;
    @SerializedName("nextPage")
    @Expose
    private List<NextPage> nextPage = null;

    public List<PreviousPage> getPreviousPage() {
        return previousPage;
    }

    public List<Request> getRequest() {
        return request;
    }

    public List<NextPage> getNextPage() {
        return nextPage;
    }
}
