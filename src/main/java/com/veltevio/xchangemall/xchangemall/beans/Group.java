/*
 * Holds a topic group's id, name, picture, date, type and whether the current user owns it. It is
 * Serializable so it can be put into an Intent as an extra.
 */
package com.veltevio.xchangemall.xchangemall.beans;

import java.io.Serializable;

/**
 * A group of topics as the group screens show it; travels between them as the "group" extra.
 */
public class Group implements Serializable {
    private String id, group_name, group_pic, date;
    /**
     * An integer type code as given by the caller; this class gives it no meaning.
     */
    private int groupType;
    private boolean isOwner;

    public Group(String id, String groupName, String groupPic, String date, int groupType, boolean isOwner) {
        this.id = id;
        this.group_name = groupName;
        this.group_pic = groupPic;
        this.date = date;
        this.groupType = groupType;
        this.isOwner = isOwner;
    }

    public String getId() {
        return id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_pic() {
        return group_pic;
    }

    public String getdate() {
        return date;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * Returns the isOwner flag passed to the constructor.
     */
    public boolean isAdmin() {
        return isOwner;
    }
}
