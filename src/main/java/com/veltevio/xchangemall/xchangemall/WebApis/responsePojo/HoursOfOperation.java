/*
 * Gson target for one set of opening hours, holding a days value, two open and close time pairs
 * and an office status, all kept as raw strings.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HoursOfOperation {
    /**
     * The second pair, read from open_time2 and close_time2, is separate from open_time and
     * close_time, and either pair may be null when its keys are absent.
     */
    @SerializedName("close_time2")
    @Expose
    private String closeTime2;
    @SerializedName("open_time2")
    @Expose
    private String openTime2;
    @SerializedName("days")
    @Expose
    private String days;
    @SerializedName("open_time")
    @Expose
    private String openTime;
    @SerializedName("close_time")
    @Expose
    private String closeTime;
    @SerializedName("office_status")
    @Expose
    private String officeStatus;

    public String getOpenTime2() {
        return openTime2;
    }

    public String getCloseTime2() {
        return closeTime2;
    }


    public String getDays() {
        return days;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getOfficeStatus() {
        return officeStatus;
    }

}
