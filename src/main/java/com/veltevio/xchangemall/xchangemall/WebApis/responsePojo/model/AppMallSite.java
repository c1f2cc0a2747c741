/*
 * Holds one mall site entry as Gson decodes it from a JSON response. Each private field is bound
 * by @SerializedName to the exact JSON key above it, and @Expose marks it for inclusion when Gson
 * is built to honour only exposed fields. Every value is kept as a String, including ids, status
 * flags and the creation date, so callers do any parsing or comparison themselves. The setters and
 * getters only store and return the field, with no checks, so a key missing from the response
 * leaves its getter returning null.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppMallSite {

    /**
     * am_id and the other number-like keys are read into Strings. Gson accepts a JSON number for a
     * String field, so an id sent as 12 arrives as "12".
     */
    @SerializedName("am_id")
    @Expose
    private String amId;
    @SerializedName("am_language_id")
    @Expose
    private String amLanguageId;
    @SerializedName("am_cat_id")
    @Expose
    private String amCatId;
    @SerializedName("am_title")
    @Expose
    private String amTitle;
    @SerializedName("am_thumbnail")
    @Expose
    private String amThumbnail;
    @SerializedName("am_image")
    @Expose
    private String amImage;
    @SerializedName("am_desc")
    @Expose
    private String amDesc;
    @SerializedName("am_url")
    @Expose
    private String amUrl;
    @SerializedName("am_status")
    @Expose
    private String amStatus;
    @SerializedName("am_created_by")
    @Expose
    private String amCreatedBy;
    @SerializedName("am_user_id")
    @Expose
    private String amUserId;
    @SerializedName("am_created_date")
    @Expose
    private String amCreatedDate;
    /**
     * This key has no am_ prefix and is all lower case. The binding only works while it matches
     * the response key letter for letter.
     */
    @SerializedName("notopen")
    @Expose
    private String notopen;
    @SerializedName("language_name")
    @Expose
    private String languageName;
    /**
     * Unlike its snake_case neighbours, this key is camel case. If either side changes its
     * spelling, the field is silently left null.
     */
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    /**
     * favorite_status is kept as a String here, whereas TravelData decodes its favorite_status as
     * an Integer, so the two need conversion before they can be compared.
     */
    @SerializedName("favorite_status")
    @Expose
    private String favoriteStatus;

    public String getAmId() {
        return amId;
    }

    public void setAmId(String amId) {
        this.amId = amId;
    }

    public String getAmLanguageId() {
        return amLanguageId;
    }

    public void setAmLanguageId(String amLanguageId) {
        this.amLanguageId = amLanguageId;
    }

    public String getAmCatId() {
        return amCatId;
    }

    public void setAmCatId(String amCatId) {
        this.amCatId = amCatId;
    }

    public String getAmTitle() {
        return amTitle;
    }

    public void setAmTitle(String amTitle) {
        this.amTitle = amTitle;
    }

    public String getAmThumbnail() {
        return amThumbnail;
    }

    public void setAmThumbnail(String amThumbnail) {
        this.amThumbnail = amThumbnail;
    }

    public String getAmImage() {
        return amImage;
    }

    public void setAmImage(String amImage) {
        this.amImage = amImage;
    }

    public String getAmDesc() {
        return amDesc;
    }

    public void setAmDesc(String amDesc) {
        this.amDesc = amDesc;
    }

    public String getAmUrl() {
        return amUrl;
    }

    public void setAmUrl(String amUrl) {
        this.amUrl = amUrl;
    }

    public String getAmStatus() {
        return amStatus;
    }

    public void setAmStatus(String amStatus) {
        this.amStatus = amStatus;
    }

    public String getAmCreatedBy() {
        return amCreatedBy;
    }

    public void setAmCreatedBy(String amCreatedBy) {
        this.amCreatedBy = amCreatedBy;
    }

    public String getAmUserId() {
        return amUserId;
    }

    public void setAmUserId(String amUserId) {
        this.amUserId = amUserId;
    }

    public String getAmCreatedDate() {
        return amCreatedDate;
    }

    public void setAmCreatedDate(String amCreatedDate) {
        this.amCreatedDate = amCreatedDate;
    }

    public String getNotopen() {
        return notopen;
    }

    public void setNotopen(String notopen) {
        this.notopen = notopen;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(String favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

}
