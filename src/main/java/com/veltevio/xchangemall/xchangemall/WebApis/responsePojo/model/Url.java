/*
 * Holds a type string and a template string from a JSON object, with getters that return null for
 * any missing key.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("template")
    @Expose
    private String template;

    public String getType() {
        return type;
    }

    public String getTemplate() {
        return template;
    }
}
