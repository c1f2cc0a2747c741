/*
 * Gson target for an event's status code and its like, dislike, favourite, view and comment
 * counts.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventCountsResponse {
    /**
     * Only getters are offered, and a missing key leaves its field null.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Counts are held as strings, and Gson also accepts a JSON number here and stores its text, so
     * callers parse the value before doing arithmetic.
     */
    @SerializedName("likes")
    @Expose
    private String likes;
    @SerializedName("dislikes")
    @Expose
    private String dislikes;
    @SerializedName("favourites")
    @Expose
    private String favourites;
    @SerializedName("views")
    @Expose
    private String views;
    @SerializedName("comments")
    @Expose
    private String comments;

    public Integer getStatus() {
        return status;
    }

    public String getLikes() {
        return likes;
    }

    public String getDislikes() {
        return dislikes;
    }

    public String getFavourites() {
        return favourites;
    }

    public String getViews() {
        return views;
    }

    public String getComments() {
        return comments;
    }
}
