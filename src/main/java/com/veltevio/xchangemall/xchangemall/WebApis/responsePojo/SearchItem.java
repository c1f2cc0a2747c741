/*
 * Describes one entry of a search result list, filled by Gson from JSON and handed to callers
 * through SearchResponse.getPost. It implements Serializable, so a whole item can be put into an
 * Intent extra or Bundle through Java serialization of its fields. Prices, coordinates and dates
 * stay as strings; only the rating and review count are Integers.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding or
 * removing a field changes it, and a copy serialized before the change fails to deserialize after
 * it.
 */
public class SearchItem implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("redirect_url")
    private String redirect_url;
    /**
     * The short JSON key p fills amount, which is read through getAmount; it is a separate value
     * from price.
     */
    @Expose
    @SerializedName("p")
    private String amount;
    @Expose
    @SerializedName("applied_status")
    private String appliedStatus;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("parent_category")
    private String parentCategory;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("featured_img")
    private String featuredImg;
    @Expose
    @SerializedName("favorite_status")
    private String favoriteStatus;
    @Expose
    @SerializedName("salary_as_per")
    private String salaryAsPer;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("pay_type")
    private String payType;
    @Expose
    @SerializedName("featured_image12")
    private String featuredImage12;
    /**
     * post_ratings and review_count are boxed and stay null when the key is absent, so callers
     * must check before unboxing.
     */
    @Expose
    @SerializedName("post_ratings")
    private Integer postRatings;
    @Expose
    @SerializedName("review_count")
    private Integer reviewCount;
    @Expose
    @SerializedName("rental_request")
    private String rentalRequest;
    @Expose
    @SerializedName("property_request")
    private String propertyRequest;
    @Expose
    @SerializedName("paypal_price")
    private String paypalPrice;
    @Expose
    @SerializedName("job_type")
    private String jobType;
    @Expose
    @SerializedName("report_status")
    private String reportStatus;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("post_created_datetime")
    private String postCreatedDatetime;
    @Expose
    @SerializedName("cat_name")
    private String catName;
    @Expose
    @SerializedName("currency")
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public Integer getPostRatings() {
        return postRatings;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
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

    public String getFeaturedImg() {
        return featuredImg;
    }

    public String getFavoriteStatus() {
        return favoriteStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDescription() {
        return description;
    }

    public String getCatName() {
        return catName;
    }

    public String getPaypalPrice() {
        return paypalPrice;
    }

    /**
     * The only setter here, letting a caller overwrite paypalPrice after parsing.
     */
    public void setPaypalPrice(String paypalPrice) {
        this.paypalPrice = paypalPrice;
    }
}
