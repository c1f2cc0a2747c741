/*
 * Gson target for one event: its id, owner user id and name as strings, plus a "video" array of
 * Video media entries.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventDetail {
    @SerializedName("eventID")
    @Expose
    private String eventID;
    @SerializedName("user_id")
    @Expose
    private String userID;
    @SerializedName("eventName")
    @Expose
    private String eventName;
    /**
     * Declared as ArrayList, and Video is Parcelable, so the list can go into an Intent or Bundle
     * unchanged.
     */
    @SerializedName("video")
    @Expose
    private ArrayList<Video> video;

    public String getEventID() {
        return eventID;
    }

    public String getUserID() {
        return userID;
    }

    public String getEventName() {
        return eventName;
    }

    public ArrayList<Video> getVideo() {
        return video;
    }
}
