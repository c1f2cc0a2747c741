/*
 * A Parcelable record for one subgroup entry: ids, last message text, date, sender, name and
 * picture, so it can travel inside Android intents and bundles. writeToParcel and the Parcel
 * constructor read and write the seven strings in the same fixed order. The static CREATOR is what
 * Android uses to rebuild instances from a parcel.
 */
package com.veltevio.xchangemall.xchangemall.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SubGroup implements Parcelable
{
    private String id,message_text,date,sender_name,subgroupName,subgroup_pic,dialogId;

    public SubGroup()
    {

    }

    /**
     * The argument order differs from the field order here: dialogId comes second and subgroup_pic
     * fifth.
     */
    public SubGroup(String id, String dialogId, String message_text, String sender_name, String subgroup_pic, String date, String subgroupName)
    {
        this.id = id;
        this.subgroup_pic = subgroup_pic;
        this.date = date;
        this.message_text = message_text;
        this.sender_name = sender_name;
        this.subgroupName = subgroupName;
        this.dialogId = dialogId;
    }

    /**
     * Must read strings in exactly the order writeToParcel writes them (id, message_text, date,
     * sender_name, subgroupName, subgroup_pic, dialogId). Any reordering in one method without the
     * other would put values into the wrong fields.
     */
    protected SubGroup(Parcel in) {
        id = in.readString();
        message_text = in.readString();
        date = in.readString();
        sender_name = in.readString();
        subgroupName = in.readString();
        subgroup_pic = in.readString();
        dialogId = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel SubGroup objects.
     * newArray only allocates the array and leaves its slots null.
     */
    public static final Creator<SubGroup> CREATOR = new Creator<SubGroup>() {
        @Override
        public SubGroup createFromParcel(Parcel in) {
            return new SubGroup(in);
        }

        @Override
        public SubGroup[] newArray(int size) {
            return new SubGroup[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage_text() {
        return message_text;
    }

    public void setMessage_text(String message_text) {
        this.message_text = message_text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSubgroupName() {
        return subgroupName;
    }

    public void setSubgroupName(String subgroupName) {
        this.subgroupName = subgroupName;
    }

    /**
     * dialogId and subgroup_pic have no setters, so they come only from a constructor or a parcel.
     */
    public String getDialogId() {
        return dialogId;
    }

    public String getSubgroup_pic() {
        return subgroup_pic;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(message_text);
        dest.writeString(date);
        dest.writeString(sender_name);
        dest.writeString(subgroupName);
        dest.writeString(subgroup_pic);
        dest.writeString(dialogId);
    }

}
