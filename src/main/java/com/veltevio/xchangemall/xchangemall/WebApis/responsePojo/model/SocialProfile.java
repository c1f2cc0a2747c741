/*
 * Holds one user's social profile as Gson decodes it from a response. It implements Parcelable so
 * the whole profile, including its photo and video lists, can be passed between Android
 * components. writeToParcel flattens the fields in one fixed sequence, and the Parcel constructor,
 * called through CREATOR, reads them back in exactly that sequence, so the two methods must be
 * edited together. Almost every field is a String; uploadProfileType is a boxed Integer parcelled
 * behind a marker byte, and the two media lists are parcelled through Media's own CREATOR. The
 * class has no setters, so values come only from Gson or from a Parcel.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocialProfile implements Parcelable {

    @SerializedName("social_user_id")
    @Expose
    private String socialUserId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("contact_by")
    @Expose
    private String contactBy;
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("smoke")
    @Expose
    private String smoke;
    @SerializedName("alcohol")
    @Expose
    private String alcohol;
    @SerializedName("recreational_drug")
    @Expose
    private String recreationalDrug;
    @SerializedName("body_type")
    @Expose
    private String bodyType;
    @SerializedName("ethnic_group")
    @Expose
    private String ethnicGroup;
    @SerializedName("ancestry")
    @Expose
    private String ancestry;
    @SerializedName("relationship")
    @Expose
    private String relationship;
    @SerializedName("looking")
    @Expose
    private String looking;
    @SerializedName("education")
    @Expose
    private String education;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("social_link")
    @Expose
    private String socialLink;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("inserted_date")
    @Expose
    private String insertedDate;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("profile_video")
    @Expose
    private String profileVideo;
    @SerializedName("user_longitude")
    @Expose
    private String userLongitude;
    /**
     * The field is boxed so that a missing upload_profile_type decodes to null rather than 0.
     * Callers that unbox it must check for null first.
     */
    @SerializedName("upload_profile_type")
    @Expose
    private Integer uploadProfileType;
    @SerializedName("user_latitude")
    @Expose
    private String userLatitude;
    @SerializedName("quickblox_id")
    @Expose
    private String quickbloxId;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("user_social_id")
    @Expose
    private String userSocialId;
    /**
     * Each element is a Media. The list is written with writeTypedList and rebuilt with
     * createTypedArrayList, and a null list stays null across a parcel round trip.
     */
    @SerializedName("user_photos")
    @Expose
    private List<Media> userPhotos = null;
    @SerializedName("user_videos")
    @Expose
    private List<Media> userVideos = null;
    @SerializedName("request_status")
    @Expose
    private String requestStatus;
    /**
     * The binding depends on the key being spelled exactly freind_request_id in the response.
     */
    @SerializedName("freind_request_id")
    @Expose
    private String freindRequestId;
    @SerializedName("block_status")
    @Expose
    private String blockStatus;

    /**
     * Rebuilds a profile from a Parcel produced by writeToParcel, reading field by field in the
     * same order. One extra, missing or reordered read shifts every later value; for example,
     * dropping the first read would put userId into socialUserId.
     */
    protected SocialProfile(Parcel in) {
        socialUserId = in.readString();
        userId = in.readString();
        status = in.readString();
        contactBy = in.readString();
        height = in.readString();
        smoke = in.readString();
        alcohol = in.readString();
        recreationalDrug = in.readString();
        bodyType = in.readString();
        ethnicGroup = in.readString();
        ancestry = in.readString();
        relationship = in.readString();
        looking = in.readString();
        education = in.readString();
        occupation = in.readString();
        age = in.readString();
        price = in.readString();
        socialLink = in.readString();
        about = in.readString();
        insertedDate = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        profilePhoto = in.readString();
        profileVideo = in.readString();
        userLongitude = in.readString();
        // Reads the marker byte written for uploadProfileType. A 0 means null and no int follows;
        // any other value means an int follows. For a value of 3, the parcel holds byte 1 and then
        // int 3.
        if (in.readByte() == 0) {
            uploadProfileType = null;
        } else {
            uploadProfileType = in.readInt();
        }
        userLatitude = in.readString();
        quickbloxId = in.readString();
        desc = in.readString();
        userSocialId = in.readString();
        // Both lists are rebuilt through Media.CREATOR, so Media's own read order must also match
        // its writeToParcel.
        userPhotos = in.createTypedArrayList(Media.CREATOR);
        userVideos = in.createTypedArrayList(Media.CREATOR);
        requestStatus = in.readString();
        freindRequestId = in.readString();
        blockStatus = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
     * public, static and named exactly CREATOR.
     */
    public static final Creator<SocialProfile> CREATOR = new Creator<SocialProfile>() {
        @Override
        public SocialProfile createFromParcel(Parcel in) {
            return new SocialProfile(in);
        }

        @Override
        public SocialProfile[] newArray(int size) {
            return new SocialProfile[size];
        }
    };

    public String getSocialUserId() {
        return socialUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    public String getContactBy() {
        return contactBy;
    }

    public String getHeight() {
        return height;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getAlcohol() {
        return alcohol;
    }

    public String getRecreationalDrug() {
        return recreationalDrug;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getEthnicGroup() {
        return ethnicGroup;
    }

    public String getAncestry() {
        return ancestry;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getLooking() {
        return looking;
    }

    public String getEducation() {
        return education;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getAge() {
        return age;
    }

    public String getPrice() {
        return price;
    }

    public String getSocialLink() {
        return socialLink;
    }

    public String getAbout() {
        return about;
    }

    public String getInsertedDate() {
        return insertedDate;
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

    public String getProfileVideo() {
        return profileVideo;
    }

    public String getUserLongitude() {
        return userLongitude;
    }

    public Integer getUploadProfileType() {
        return uploadProfileType;
    }

    public String getUserLatitude() {
        return userLatitude;
    }

    public String getQuickbloxId() {
        return quickbloxId;
    }

    public String getDesc() {
        return desc;
    }

    public String getUserSocialId() {
        return userSocialId;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes is seen by this
     * profile. The list may be null when the response had no user_photos.
     */
    public List<Media> getUserPhotos() {
        return userPhotos;
    }

    public List<Media> getUserVideos() {
        return userVideos;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public String getFreindRequestId() {
        return freindRequestId;
    }

    public String getBlockStatus() {
        return blockStatus;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. A null String is
     * written so that readString returns null again on the other side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(socialUserId);
        parcel.writeString(userId);
        parcel.writeString(status);
        parcel.writeString(contactBy);
        parcel.writeString(height);
        parcel.writeString(smoke);
        parcel.writeString(alcohol);
        parcel.writeString(recreationalDrug);
        parcel.writeString(bodyType);
        parcel.writeString(ethnicGroup);
        parcel.writeString(ancestry);
        parcel.writeString(relationship);
        parcel.writeString(looking);
        parcel.writeString(education);
        parcel.writeString(occupation);
        parcel.writeString(age);
        parcel.writeString(price);
        parcel.writeString(socialLink);
        parcel.writeString(about);
        parcel.writeString(insertedDate);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(profilePhoto);
        parcel.writeString(profileVideo);
        parcel.writeString(userLongitude);
        // A marker byte goes before the value because writeInt cannot carry null. A null value
        // writes only byte 0; a present value writes byte 1 and then the int.
        if (uploadProfileType == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(uploadProfileType);
        }
        parcel.writeString(userLatitude);
        parcel.writeString(quickbloxId);
        parcel.writeString(desc);
        parcel.writeString(userSocialId);
        // writeTypedList calls each Media's writeToParcel in list order.
        parcel.writeTypedList(userPhotos);
        parcel.writeTypedList(userVideos);
        parcel.writeString(requestStatus);
        parcel.writeString(freindRequestId);
        parcel.writeString(blockStatus);
    }
}
