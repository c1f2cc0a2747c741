/*
 * Gson target for a search reply, holding metadata objects for the request, its queries, its
 * context and its totals, plus a list of result items. The fields have no setters, so values
 * arrive only through Gson's reflective field writes.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Queries;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.SearchInformation;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Title;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Url;

import java.util.List;

public class CustomSearchResponse {
    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("url")
    @Expose
    private Url url;
    @SerializedName("queries")
    @Expose
    private Queries queries;
    @SerializedName("context")
    @Expose
    private Title context;
    @SerializedName("searchInformation")
    @Expose
    private SearchInformation searchInformation;
    /**
     * This is null, not an empty list, when the reply has no items key.
     */
    @SerializedName("items")
    @Expose
    private List<SearchResult> items = null;

    public String getKind() {
        return kind;
    }

    public Url getUrl() {
        return url;
    }

    public Queries getQueries() {
        return queries;
    }

    public Title getContext() {
        return context;
    }

    public SearchInformation getSearchInformation() {
        return searchInformation;
    }

    public List<SearchResult> getItems() {
        return items;
    }
}
