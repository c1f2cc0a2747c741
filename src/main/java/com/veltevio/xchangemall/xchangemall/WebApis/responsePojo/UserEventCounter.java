/*
 * Holds three attendance counts, going, maybe and notgoing, parsed by Gson; the setters let a
 * caller adjust a count locally after parsing.
 */
package com.veltevio.xchangemall.xchangemall.WebApis.responsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserEventCounter {
    /**
     * Each count is a boxed Integer that stays null if its key is missing, so arithmetic on it
     * needs a null check.
     */
    @Expose
    @SerializedName("going")
    private Integer going;
    @Expose
    @SerializedName("maybe")
    private Integer maybe;
    @Expose
    @SerializedName("notgoing")
    private Integer notgoing;

    public Integer getGoing() {
        return going;
    }

    public void setGoing(Integer going) {
        this.going = going;
    }

    public Integer getMaybe() {
        return maybe;
    }

    public void setMaybe(Integer maybe) {
        this.maybe = maybe;
    }

    public Integer getNotgoing() {
        return notgoing;
    }

    public void setNotgoing(Integer notgoing) {
        this.notgoing = notgoing;
    }

}
