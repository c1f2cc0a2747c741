package com.veltevio.xchangemall.xchangemall.activities.showcaseActivities;

import androidx.annotation.DrawableRes;

/**
 * One event of a showcase category list: its thumbnail drawable (the texts are not shown).
 */
public class EventItem {
    private final int event_vdo_thumbnail;

    public EventItem(@DrawableRes int event_vdo_thumbnail, String owner_name, String views, String date,
                     String fav_count, String chat_count, String title) {
        this.event_vdo_thumbnail = event_vdo_thumbnail;
    }

    public int getEvent_vdo_thumbnail() {
        return event_vdo_thumbnail;
    }
}
