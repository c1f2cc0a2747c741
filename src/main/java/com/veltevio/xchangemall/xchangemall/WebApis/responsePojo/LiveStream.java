/*
 * Holds the data of one stream item as decoded by Gson from JSON, and lets it travel between
 * Android components as a Parcel. writeToParcel and the Parcel constructor work as a pair that
 * writes and reads the same fields in the same fixed order, with no keys, so each value is matched
 * only by its position. Nullable Integer fields are carried as a presence byte followed by an int,
 * and the boolean is carried as one byte. Getters are read-only and there are no setters.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable lets instances be placed in Intent extras or Bundles, and Android uses CREATOR and
 * writeToParcel to flatten and rebuild them.
 */
public class LiveStream implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("user_social_id")
    @Expose
    private String userSocialId;
    @SerializedName("streamingId")
    @Expose
    private String streamingId;
    @SerializedName("streamId")
    @Expose
    private String streamId;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("mediaUrl")
    @Expose
    private String mediaUrl;
    @SerializedName("mediaThumbnail")
    @Expose
    private String mediaThumbnail;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("shareable_link")
    @Expose
    private String shareableLink;
    /**
     * This is typed as Object, so Gson fills it with whatever the JSON holds: a String, a Double
     * for any number, a Boolean, a List, or a map for an object. It is not written to the Parcel,
     * so an instance rebuilt from a Parcel has flag null.
     */
    @SerializedName("flag")
    @Expose
    private Object flag;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("postCity")
    @Expose
    private String postCity;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("requestType")
    @Expose
    private String requestType;
    @SerializedName("streamingType")
    @Expose
    private String streamingType;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("contactName")
    @Expose
    private String contactName;
    @SerializedName("postTitle")
    @Expose
    private String postTitle;
    /**
     * The counts arrive as strings and are parceled as strings, so callers parse them.
     */
    @SerializedName("streamLikeCount")
    @Expose
    private String streamLikeCount;
    @SerializedName("streamDislikeCount")
    @Expose
    private String streamDislikeCount;
    @SerializedName("streamViewCount")
    @Expose
    private String streamViewCount;
    @SerializedName("streamCommentCount")
    @Expose
    private String streamCommentCount;
    @SerializedName("streamFavouriteCount")
    @Expose
    private String streamFavouriteCount;
    @SerializedName("categories_title")
    @Expose
    private String categoriesTitle;
    /**
     * favouriteStatus, likeStatus, dislikeStatus and sourceType are boxed so they can be null,
     * which is why each needs the presence-byte scheme in the parcel code.
     */
    @SerializedName("favouriteStatus")
    @Expose
    private Integer favouriteStatus;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("published_from_to")
    @Expose
    private String publishedFromTo;
    @SerializedName("viewIcon")
    @Expose
    private String viewIcon;
    @SerializedName("likeIcon")
    @Expose
    private String likeIcon;
    @SerializedName("likeStatus")
    @Expose
    private Integer likeStatus;
    @SerializedName("dislikeStatus")
    @Expose
    private Integer dislikeStatus;
    /**
     * This is primitive, so a JSON reply without payment_status leaves it false rather than null.
     */
    @SerializedName("payment_status")
    @Expose
    private boolean payment_status;
    @SerializedName("sourceType")
    @Expose
    private Integer sourceType;


    public boolean isPayment_status() {
        return payment_status;
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. The reads must follow exactly
     * the write order, because inserting, removing or reordering one read shifts every value after
     * it, so the later fields get each other's values.
     */
    protected LiveStream(Parcel in) {
        // readString returns null for a string that was written as null, so missing JSON values
        // survive the round trip.
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        profilePhoto = in.readString();
        userSocialId = in.readString();
        streamingId = in.readString();
        streamId = in.readString();
        source = in.readString();
        mediaUrl = in.readString();
        mediaThumbnail = in.readString();
        description = in.readString();
        shareableLink = in.readString();
        price = in.readString();
        postCity = in.readString();
        currency = in.readString();
        requestType = in.readString();
        streamingType = in.readString();
        startDate = in.readString();
        startTime = in.readString();
        endDate = in.readString();
        endTime = in.readString();
        contactName = in.readString();
        postTitle = in.readString();
        streamLikeCount = in.readString();
        streamDislikeCount = in.readString();
        streamViewCount = in.readString();
        streamCommentCount = in.readString();
        streamFavouriteCount = in.readString();
        categoriesTitle = in.readString();
        // A presence byte of 0 means the writer had null and no int follows, so the int read is
        // skipped, while any other value means an int follows. For example, a favouriteStatus of 1
        // is written as a byte 1 and then the int 1, and it is read back as 1.
        if (in.readByte() == 0) {
            favouriteStatus = null;
        } else {
            favouriteStatus = in.readInt();
        }
        username = in.readString();
        publishedFromTo = in.readString();
        viewIcon = in.readString();
        likeIcon = in.readString();
        if (in.readByte() == 0) {
            likeStatus = null;
        } else {
            likeStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            dislikeStatus = null;
        } else {
            dislikeStatus = in.readInt();
        }

        // The boolean was written as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads as true.
        payment_status = in.readByte() != 0;
        // sourceType is the last value in the parcel, which matches its place at the end of
        // writeToParcel.
        if (in.readByte() == 0) {
            sourceType = null;
        } else {
            sourceType = in.readInt();
        }


    }

    /**
     * Android finds this field by its exact name CREATOR when unparceling, and createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<LiveStream> CREATOR = new Creator<LiveStream>() {
        @Override
        public LiveStream createFromParcel(Parcel in) {
            return new LiveStream(in);
        }

        // Parcel uses this to allocate a LiveStream array of the given size, with every slot null,
        // when it reads an array.
        @Override
        public LiveStream[] newArray(int size) {
            return new LiveStream[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getUserSocialId() {
        return userSocialId;
    }

    public String getStreamingId() {
        return streamingId;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getSource() {
        return source;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaThumbnail() {
        return mediaThumbnail;
    }

    public String getDescription() {
        return description;
    }

    public String getShareableLink() {
        return shareableLink;
    }

    /**
     * This returns the raw Gson value, so callers must check its runtime type before casting.
     */
    public Object getFlag() {
        return flag;
    }

    public String getPrice() {
        return price;
    }

    public String getPostCity() {
        return postCity;
    }

    public String getCurrency() {
        return currency;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getStreamingType() {
        return streamingType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getStreamLikeCount() {
        return streamLikeCount;
    }

    public String getStreamDislikeCount() {
        return streamDislikeCount;
    }

    public String getStreamViewCount() {
        return streamViewCount;
    }

    public String getStreamCommentCount() {
        return streamCommentCount;
    }

    public String getStreamFavouriteCount() {
        return streamFavouriteCount;
    }

    public String getCategoriesTitle() {
        return categoriesTitle;
    }

    public Integer getFavouriteStatus() {
        return favouriteStatus;
    }

    public String getUsername() {
        return username;
    }

    public String getPublishedFromTo() {
        return publishedFromTo;
    }

    public String getViewIcon() {
        return viewIcon;
    }

    public String getLikeIcon() {
        return likeIcon;
    }

    /**
     * This returns null when likeStatus was absent from the JSON or was parceled as null, and
     * auto-unboxing that null into an int throws NullPointerException.
     */
    public Integer getLikeStatus() {
        return likeStatus;
    }

    public Integer getDislikeStatus() {
        return dislikeStatus;
    }

    public Integer getSourceType() {
        return sourceType;
    }


    /**
     * This is zero because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order the Parcel constructor reads them, so any field added to the
     * class needs a matching write here and a matching read there at the same position. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(profilePhoto);
        dest.writeString(userSocialId);
        dest.writeString(streamingId);
        dest.writeString(streamId);
        dest.writeString(source);
        dest.writeString(mediaUrl);
        dest.writeString(mediaThumbnail);
        dest.writeString(description);
        dest.writeString(shareableLink);
        dest.writeString(price);
        dest.writeString(postCity);
        dest.writeString(currency);
        dest.writeString(requestType);
        dest.writeString(streamingType);
        dest.writeString(startDate);
        dest.writeString(startTime);
        dest.writeString(endDate);
        dest.writeString(endTime);
        dest.writeString(contactName);
        dest.writeString(postTitle);
        dest.writeString(streamLikeCount);
        dest.writeString(streamDislikeCount);
        dest.writeString(streamViewCount);
        dest.writeString(streamCommentCount);
        dest.writeString(streamFavouriteCount);
        dest.writeString(categoriesTitle);
        // Writing the int alone would throw on unboxing a null, so a marker byte comes first: 0
        // for null, or 1 followed by the value.
        if (favouriteStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(favouriteStatus);
        }
        dest.writeString(username);
        dest.writeString(publishedFromTo);
        dest.writeString(viewIcon);
        dest.writeString(likeIcon);
        // The same marker scheme is used for likeStatus and then dislikeStatus, and their order
        // must match the two reads in the constructor.
        if (likeStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(likeStatus);
        }
        if (dislikeStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dislikeStatus);
        }


        dest.writeByte((byte) (payment_status ? 1 : 0));
        if (sourceType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sourceType);
        }
    }
}
