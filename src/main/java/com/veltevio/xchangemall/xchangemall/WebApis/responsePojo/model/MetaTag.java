/*
 * Maps one entry of a page's metatags array to fields, each tied by @SerializedName to a raw meta
 * tag name.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetaTag {

    @SerializedName("theme-color")
    @Expose
    private String themeColor;
    @SerializedName("google")
    @Expose
    private String google;
    @SerializedName("referrer")
    @Expose
    private String referrer;
    @SerializedName("viewport")
    @Expose
    private String viewport;
    @SerializedName("citation_pdf_url")
    @Expose
    private String citationPdfUrl;
    @SerializedName("twitter:card")
    @Expose
    private String twitterCard;
    @SerializedName("dc.contributor")
    @Expose
    private String dcContributor;
    @SerializedName("dc.description")
    @Expose
    private String dcDescription;
    @SerializedName("dc.date")
    @Expose
    private String dcDate;
    /**
     * All values stay Strings, including the patent and application numbers, so string values keep
     * any leading zeros or separators exactly as sent.
     */
    @SerializedName("citation_patent_application_number")
    @Expose
    private String citationPatentApplicationNumber;
    @SerializedName("citation_reference")
    @Expose
    private String citationReference;
    @SerializedName("dc.title")
    @Expose
    private String dcTitle;
    @SerializedName("citation_patent_publication_number")
    @Expose
    private String citationPatentPublicationNumber;
    @SerializedName("dc.type")
    @Expose
    private String dcType;
    @SerializedName("dc.relation")
    @Expose
    private String dcRelation;
    @SerializedName("citation_patent_number")
    @Expose
    private String citationPatentNumber;

}
