/*
 * Gson target for a reply that pairs an integer status with a "result" array of AppMallSite
 * entries. Either field stays null when its key is missing from the JSON.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.AppMallSite;

import java.util.List;

public class AppMallResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("result")
    @Expose
    private List<AppMallSite> appMallSite;

    public Integer getStatus() {
        return status;
    }

    public List<AppMallSite> getAppMallSite() {
        return appMallSite;
    }
}
