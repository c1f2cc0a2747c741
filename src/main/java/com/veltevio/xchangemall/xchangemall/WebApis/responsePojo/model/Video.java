package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One media entry of a post or event. type is "image" or the video type; a video entry carries
 * its URL in video and its thumbnail in image.
 */
public class Video implements Parcelable {

    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("type")
    @Expose
    private String type;

    protected Video(Parcel in) {
        video = in.readString();
        image = in.readString();
        type = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    /**
     * The media URL: the image for an image entry, else the video (SliderAdapter downloads it).
     */
    @Override
    public String toString() {
        return "image".equals(type) ? image : video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(video);
        parcel.writeString(image);
        parcel.writeString(type);
    }
}
