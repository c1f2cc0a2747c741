/*
 * Groups the metatags, cse_thumbnail and cse_image arrays of one result, each bound to a list. A
 * list stays null when its key is absent, so callers must check it before iterating.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pagemap {

    @SerializedName("metatags")
    @Expose
    private List<MetaTag> metatags = null;
    @SerializedName("cse_thumbnail")
    @Expose
    private List<CseThumbnail> cseThumbnail = null;
    @SerializedName("cse_image")
    @Expose
    private List<CseImage> cseImage = null;

    public List<MetaTag> getMetatags() {
        return metatags;
    }

    public List<CseThumbnail> getCseThumbnail() {
        return cseThumbnail;
    }

    public List<CseImage> getCseImage() {
        return cseImage;
    }
}
