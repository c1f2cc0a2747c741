/*
 * Gson target for the language list: the "result" array becomes Language entries, each with an id
 * and a name, beside an integer status. A reply without "result" leaves the list null.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Language;

import java.util.List;

public class LanguageResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("result")
    @Expose
    private List<Language> languageList;

    public Integer getStatus() {
        return status;
    }

    public List<Language> getLanguageList() {
        return languageList;
    }
}
