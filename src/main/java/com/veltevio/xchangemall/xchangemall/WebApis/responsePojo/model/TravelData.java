/*
 * Holds one travel listing from a JSON response. The ids, title, two image fields, description,
 * link, address, location id and category names are Strings, while favorite_status is decoded as
 * an Integer. Getters and setters pass values through unchanged, and any key absent from the
 * response leaves its field null.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TravelData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("featured_img")
    @Expose
    private String featuredImg;
    /**
     * featured_image12 is a separate key from featured_img. Each binds only to its own field, so
     * the response may fill both, one or neither.
     */
    @SerializedName("featured_image12")
    @Expose
    private String featuredImage12;
    @SerializedName("tr_desc")
    @Expose
    private String trDesc;
    @SerializedName("tr_url")
    @Expose
    private String trUrl;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("tr_location_id")
    @Expose
    private String trLocationId;
    /**
     * category, cat_name and parent_category are three independent keys. Nothing in this class
     * derives one from another.
     */
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("parent_category")
    @Expose
    private String parentCategory;
    /**
     * Boxed Integer, so a missing favorite_status is null, and unboxing that into an int throws a
     * NullPointerException. Gson also accepts a quoted number such as "1" here, but fails on
     * non-numeric text.
     */
    @SerializedName("favorite_status")
    @Expose
    private Integer favoriteStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFeaturedImg() {
        return featuredImg;
    }

    public void setFeaturedImg(String featuredImg) {
        this.featuredImg = featuredImg;
    }

    public String getFeaturedImage12() {
        return featuredImage12;
    }

    public void setFeaturedImage12(String featuredImage12) {
        this.featuredImage12 = featuredImage12;
    }

    public String getTrDesc() {
        return trDesc;
    }

    public void setTrDesc(String trDesc) {
        this.trDesc = trDesc;
    }

    public String getTrUrl() {
        return trUrl;
    }

    public void setTrUrl(String trUrl) {
        this.trUrl = trUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTrLocationId() {
        return trLocationId;
    }

    public void setTrLocationId(String trLocationId) {
        this.trLocationId = trLocationId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public Integer getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(Integer favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }


}
