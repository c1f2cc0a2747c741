/*
 * Holds the full detail of one post, parsed from JSON and passed between Android components as a
 * Parcelable. Gson fills each field from the JSON key named in its @SerializedName annotation, and
 * PostDetailResponse carries one instance under its "result" key. To cross a Parcel, writeToParcel
 * writes the fields in a fixed sequence, and the protected constructor, reached through CREATOR,
 * reads them back in that same sequence, so the two must stay aligned. The shown code exposes the
 * values through getters, plus one setter, setPaypalPrice.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Media;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is a String except the three media lists and the Integer rating, so numbers such as
 * prices and coordinates arrive as text and callers must parse them. There is no no-argument
 * constructor, so Gson creates instances without running a constructor and sets each field it
 * finds a key for; a key missing from the JSON leaves that field null.
 */
public class PostDetail implements Parcelable {

    /**
     * Android finds this static field by the name CREATOR when it rebuilds a PostDetail from a
     * Parcel, for example from an Intent extra or a Bundle; renaming or removing it breaks
     * unparcelling.
     */
    public static final Creator<PostDetail> CREATOR = new Creator<PostDetail>() {
        @Override
        public PostDetail createFromParcel(Parcel source) {
            // Hands all reading to the protected constructor, which consumes values in the order
            // writeToParcel produced them.
            return new PostDetail(source);
        }

        @Override
        public PostDetail[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills the
            // slots itself.
            return new PostDetail[size];
        }
    };
    /**
     * The only field with a setter, so a caller can replace the parsed value afterwards.
     */
    @Expose
    @SerializedName("paypal_price")
    private String paypalPrice;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("quickblox_id")
    private String quickbloxId;
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("storage_type")
    private String storageType;
    @Expose
    @SerializedName("contact_person")
    private String contactPerson;
    @Expose
    @SerializedName("salary_as_per")
    private String salaryAsPer;
    @Expose
    @SerializedName("extensions")
    private String extensions;
    /**
     * job_type here and jobtype further down are distinct JSON keys kept in separate fields.
     */
    @Expose
    @SerializedName("job_type")
    private String jobType;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("currency_symbol")
    private String currencySymbol;
    @Expose
    @SerializedName("currency_code")
    private String currencyCode;
    /**
     * featured_img and featuredimg are two separate JSON keys stored in two fields; neither is
     * derived from the other, and each getter returns only its own key's value.
     */
    @Expose
    @SerializedName("featured_img")
    private String featuredImg;
    @Expose
    @SerializedName("featuredimg")
    private String featuredimg;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("parent_category")
    private String parentCategory;
    @Expose
    @SerializedName("price")
    private String price;
    /**
     * postprice is a separate key from price; both stay as raw text with no currency formatting
     * applied here.
     */
    @Expose
    @SerializedName("postprice")
    private String postprice;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("phone_no")
    private String phoneNo;
    /**
     * Coordinates are kept as strings, so a map or distance caller has to parse them and cope with
     * a null value.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("post_created_datetime")
    private String postCreatedDatetime;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("profile_photo")
    private String profilePhoto;
    @Expose
    @SerializedName("user_type")
    private String userType;
    @Expose
    @SerializedName("business_name")
    private String businessName;
    @Expose
    @SerializedName("about_business")
    private String aboutBusiness;
    @Expose
    @SerializedName("social_media_link")
    private String socialMediaLink;
    @Expose
    @SerializedName("website_link")
    private String websiteLink;
    @Expose
    @SerializedName("hours_of_operation")
    private String hoursOfOperation;
    @Expose
    @SerializedName("video_url")
    private String videoUrl;
    @Expose
    @SerializedName("experience_skills")
    private String experienceSkills;
    @Expose
    @SerializedName("job_responsibilities")
    private String jobResponsibilities;
    @Expose
    @SerializedName("rooms_bedrooms")
    private String roomsBedrooms;
    @Expose
    @SerializedName("bathrooms")
    private String bathrooms;
    @Expose
    @SerializedName("size")
    private String size;
    @Expose
    @SerializedName("dog_friendly")
    private String dogFriendly;
    @Expose
    @SerializedName("cat_friendly")
    private String catFriendly;
    @Expose
    @SerializedName("conditions")
    private String conditions;
    @Expose
    @SerializedName("contact_by")
    private String contactBy;
    @Expose
    @SerializedName("pay_type")
    private String payType;
    @Expose
    @SerializedName("upload_profile_type")
    private String uploadProfileType;
    @Expose
    @SerializedName("sub_category")
    private String subCategory;
    @Expose
    @SerializedName("jobtype")
    private String jobtype;
    @Expose
    @SerializedName("property_type")
    private String propertyType;
    @Expose
    @SerializedName("property_description")
    private String propertyDescription;
    @Expose
    @SerializedName("report_status")
    private String reportStatus;
    @Expose
    @SerializedName("rental_request")
    private String rentalRequest;
    @Expose
    @SerializedName("property_request")
    private String propertyRequest;
    @Expose
    @SerializedName("favorite_status")
    private String favoriteStatus;
    @Expose
    @SerializedName("apply_status")
    private String applyStatus;
    /**
     * The three media lists stay null when their key is absent; when it is present Gson fills a
     * List field with an ArrayList, and an empty JSON array gives an empty list, not null.
     */
    @Expose
    @SerializedName("user_photos")
    private List<Media> userPhotos = null;
    @Expose
    @SerializedName("user_videos")
    private List<Media> userVideos = null;
    @Expose
    @SerializedName("post_video")
    private ArrayList<Video> postVideo = null;
    /**
     * A boxed Integer, so an absent post_rating stays null; the parcel code keeps that distinction
     * with a flag byte.
     */
    @Expose
    @SerializedName("post_rating")
    private Integer postRating;

    /**
     * Reads values by position, in exactly the order writeToParcel writes them: 53 strings, three
     * typed lists, then the rating. Adding, removing or reordering a field on one side only shifts
     * every later value into the wrong field or makes a read fail.
     */
    protected PostDetail(Parcel in) {
        // Pairs with the first writeString in writeToParcel; each later read pairs with the write
        // at the same position.
        id = in.readString();
        quickbloxId = in.readString();
        userName = in.readString();
        storageType = in.readString();
        contactPerson = in.readString();
        salaryAsPer = in.readString();
        extensions = in.readString();
        jobType = in.readString();
        userId = in.readString();
        currencySymbol = in.readString();
        currencyCode = in.readString();
        featuredImg = in.readString();
        featuredimg = in.readString();
        title = in.readString();
        description = in.readString();
        category = in.readString();
        parentCategory = in.readString();
        price = in.readString();
        postprice = in.readString();
        address = in.readString();
        phoneNo = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        postCreatedDatetime = in.readString();
        firstName = in.readString();
        profilePhoto = in.readString();
        userType = in.readString();
        businessName = in.readString();
        aboutBusiness = in.readString();
        socialMediaLink = in.readString();
        websiteLink = in.readString();
        hoursOfOperation = in.readString();
        videoUrl = in.readString();
        experienceSkills = in.readString();
        jobResponsibilities = in.readString();
        roomsBedrooms = in.readString();
        bathrooms = in.readString();
        size = in.readString();
        dogFriendly = in.readString();
        catFriendly = in.readString();
        conditions = in.readString();
        contactBy = in.readString();
        payType = in.readString();
        uploadProfileType = in.readString();
        subCategory = in.readString();
        jobtype = in.readString();
        propertyType = in.readString();
        propertyDescription = in.readString();
        reportStatus = in.readString();
        rentalRequest = in.readString();
        propertyRequest = in.readString();
        favoriteStatus = in.readString();
        applyStatus = in.readString();
        // createTypedArrayList returns null when the list was written as null, and otherwise
        // builds a new ArrayList, creating each element through the given CREATOR.
        userPhotos = in.createTypedArrayList(Media.CREATOR);
        userVideos = in.createTypedArrayList(Media.CREATOR);
        postVideo = in.createTypedArrayList(Video.CREATOR);
        // A zero flag byte means the rating was null when written; any other value means an int
        // follows. For a rating of 4 the parcel holds byte 1 then int 4, and this branch restores
        // Integer 4; for null only byte 0 is present and no int is read.
        if (in.readByte() == 0) {
            postRating = null;
        } else {
            postRating = in.readInt();
        }
    }

    public String getId() {
        return id;
    }

    public String getQuickbloxId() {
        return quickbloxId;
    }

    public String getUserName() {
        return userName;
    }

    public String getStorageType() {
        return storageType;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getSalaryAsPer() {
        return salaryAsPer;
    }

    public String getExtensions() {
        return extensions;
    }

    public String getJobType() {
        return jobType;
    }

    public String getUserId() {
        return userId;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getFeaturedImg() {
        return featuredImg;
    }

    public String getFeaturedimg() {
        return featuredimg;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public String getPrice() {
        return price;
    }

    public String getPostprice() {
        return postprice;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPostCreatedDatetime() {
        return postCreatedDatetime;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getUserType() {
        return userType;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getAboutBusiness() {
        return aboutBusiness;
    }

    public String getSocialMediaLink() {
        return socialMediaLink;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getHoursOfOperation() {
        return hoursOfOperation;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getExperienceSkills() {
        return experienceSkills;
    }

    public String getJobResponsibilities() {
        return jobResponsibilities;
    }

    public String getRoomsBedrooms() {
        return roomsBedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getSize() {
        return size;
    }

    public String getDogFriendly() {
        return dogFriendly;
    }

    public String getCatFriendly() {
        return catFriendly;
    }

    public String getConditions() {
        return conditions;
    }

    public String getContactBy() {
        return contactBy;
    }

    public String getPayType() {
        return payType;
    }

    public String getUploadProfileType() {
        return uploadProfileType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object and
     * by any later writeToParcel.
     */
    public ArrayList<Video> getPostVideo() {
        return postVideo;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getJobtype() {
        return jobtype;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public String getPropertyDescription() {
        return propertyDescription;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public String getRentalRequest() {
        return rentalRequest;
    }

    public String getPropertyRequest() {
        return propertyRequest;
    }

    public String getFavoriteStatus() {
        return favoriteStatus;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    /**
     * After a round trip through a Parcel this is an ArrayList, since createTypedArrayList builds
     * one.
     */
    public List<Media> getUserPhotos() {
        return userPhotos;
    }

    public List<Media> getUserVideos() {
        return userVideos;
    }

    /**
     * May be null; unboxing it into an int without a check throws NullPointerException.
     */
    public Integer getPostRating() {
        return postRating;
    }

    public String getPaypalPrice() {
        return paypalPrice;
    }

    public void setPaypalPrice(String paypalPrice) {
        this.paypalPrice = paypalPrice;
    }

    /**
     * Returns 0, so the framework treats the parcel as holding no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them: strings first, then
     * the photo, video and post-video lists, then the nullable rating. writeTypedList calls each
     * element's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(quickbloxId);
        dest.writeString(userName);
        dest.writeString(storageType);
        dest.writeString(contactPerson);
        dest.writeString(salaryAsPer);
        dest.writeString(extensions);
        dest.writeString(jobType);
        dest.writeString(userId);
        dest.writeString(currencySymbol);
        dest.writeString(currencyCode);
        dest.writeString(featuredImg);
        dest.writeString(featuredimg);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(parentCategory);
        dest.writeString(price);
        dest.writeString(postprice);
        dest.writeString(address);
        dest.writeString(phoneNo);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(postCreatedDatetime);
        dest.writeString(firstName);
        dest.writeString(profilePhoto);
        dest.writeString(userType);
        dest.writeString(businessName);
        dest.writeString(aboutBusiness);
        dest.writeString(socialMediaLink);
        dest.writeString(websiteLink);
        dest.writeString(hoursOfOperation);
        dest.writeString(videoUrl);
        dest.writeString(experienceSkills);
        dest.writeString(jobResponsibilities);
        dest.writeString(roomsBedrooms);
        dest.writeString(bathrooms);
        dest.writeString(size);
        dest.writeString(dogFriendly);
        dest.writeString(catFriendly);
        dest.writeString(conditions);
        dest.writeString(contactBy);
        dest.writeString(payType);
        dest.writeString(uploadProfileType);
        dest.writeString(subCategory);
        dest.writeString(jobtype);
        dest.writeString(propertyType);
        dest.writeString(propertyDescription);
        dest.writeString(reportStatus);
        dest.writeString(rentalRequest);
        dest.writeString(propertyRequest);
        dest.writeString(favoriteStatus);
        dest.writeString(applyStatus);
        // writeTypedList writes a length of -1 for a null list, which is how createTypedArrayList
        // later knows to return null instead of an empty list.
        dest.writeTypedList(userPhotos);
        dest.writeTypedList(userVideos);
        dest.writeTypedList(postVideo);
        // writeInt cannot carry null, so a presence byte goes first: 0 for null, or 1 followed by
        // the value.
        if (postRating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(postRating);
        }
    }
}
