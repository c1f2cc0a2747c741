/*
 * Carries one photo or video reference, made of an id, a full URL and a thumbnail URL. It works
 * both as a Gson-bound response object and as an Android Parcelable that can travel in Intents and
 * Bundles. writeToParcel writes the three strings in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Media implements Parcelable {

    @SerializedName("mediaId")
    @Expose
    private String mediaId;
    @SerializedName("mediaUrl")
    @Expose
    private String mediaUrl;
    @SerializedName("mediaThumbnail")
    @Expose
    private String mediaThumbnail;

    public Media(String mediaId, String mediaUrl, String mediaThumbnail) {
        this.mediaId = mediaId;
        this.mediaUrl = mediaUrl;
        this.mediaThumbnail = mediaThumbnail;
    }

    /**
     * Each read must match the write order in writeToParcel. Swapping two lines would put the URL
     * into the id field without any error.
     */
    protected Media(Parcel in) {
        mediaId = in.readString();
        mediaUrl = in.readString();
        mediaThumbnail = in.readString();
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaThumbnail() {
        return mediaThumbnail;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mediaId);
        parcel.writeString(mediaUrl);
        parcel.writeString(mediaThumbnail);
    }
}
