/*
 * Topic entries with name, image and chat dialog id, read from JSON by Gson through the annotated
 * fields.
 */
package com.veltevio.xchangemall.xchangemall.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A chat topic as listed by getTopicListByUser; filled by Gson.
 */
public class Topic {
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("dialog_id")
    @Expose
    private String dialogId;

    public String getGroupName() {
        return groupName;
    }

    public String getImage() {
        return image;
    }

    public String getDialogId() {
        return dialogId;
    }
}
