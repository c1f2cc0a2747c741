/*
 * Gson target for one social profile. Here "result" holds a single SocialProfile object, not a
 * list as in SocialUserListResponse, beside an integer status.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.SocialProfile;

public class SocialProfileResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("result")
    @Expose
    private SocialProfile socialProfile;

    public Integer getStatus() {
        return status;
    }

    public SocialProfile getSocialProfile() {
        return socialProfile;
    }
}
