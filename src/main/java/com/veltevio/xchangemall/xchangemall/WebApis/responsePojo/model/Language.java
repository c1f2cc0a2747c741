/*
 * Gson target for one language choice: language_id and language_name, both read as strings.
 * LanguageResponse holds a list of these.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language {
    @SerializedName("language_id")
    @Expose
    private String languageId;
    @SerializedName("language_name")
    @Expose
    private String languageName;

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }
}
