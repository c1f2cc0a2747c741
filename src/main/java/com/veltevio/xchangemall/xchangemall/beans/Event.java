/*
 * A plain serializable holder for one event record: its identity, owner, schedule, place, contact,
 * pricing, media and counters. The full constructor fills the descriptive fields. The attendance
 * counts, interest count and the current user's interest flag are filled later through setters.
 * Latitude, longitude, host, end date, details, picture, name, city, start date, owner id and
 * owner picture have getters only, so they can be set only by that constructor.
 */
package com.veltevio.xchangemall.xchangemall.beans;

import java.io.Serializable;

public class Event implements Serializable
{
    /**
     * Counts, dates, price and like counter are all kept as strings, so callers convert them if
     * they need arithmetic or date handling.
     */
    private String id,onGoingCount,mayBeCount,notGoingCount,startDate,eventCity,eventName,eventOwnerId,eventPic,userpic,eventDetail,endDate,phone,hostedBy,eventPrice,file_type,like_counter;
    private String interestCount;
    /**
     * Plain int flags. Fields the chosen constructor does not assign keep the Java default of 0,
     * and the string fields stay null.
     */
    private int type,isUserInterested,isPaid;
    private double eventLatitude,eventLongitude;


    /**
     * Leaves every field at its default: null for strings, 0 for ints and 0.0 for coordinates.
     */
    public Event()
    {

    }

    /**
     * Parameters map onto differently named fields: owner_id becomes eventOwnerId, owner_pic
     * becomes userpic and city becomes eventCity. The attendance counts, interestCount and
     * isUserInterested are not set here.
     */
    public Event(String id, String owner_id,String owner_pic,String eventName, String eventPic, String startDate, String endDate, String city, String phone, String eventDetail, int type, String hostedBy, double eventLatitude, double eventLongitude, int isPaid, String eventPrice, String file_type, String like_counter)
    {
        this.id = id;
        this.startDate = startDate;
        this.eventCity = city;
        this.eventName = eventName;
        this.eventPic = eventPic;
        this.eventOwnerId = owner_id;
        this.userpic=owner_pic;
        this.eventDetail = eventDetail;
        this.type = type;
        this.endDate = endDate;
        this.phone = phone;
        this.hostedBy = hostedBy;
        this.eventLatitude = eventLatitude;
        this.eventLongitude = eventLongitude;
        this.isPaid = isPaid;
        this.eventPrice = eventPrice;
        this.file_type = file_type;
        this.like_counter = like_counter;
    }

    public String getLike_counter() {
        return like_counter;
    }

    public void setLike_counter(String like_counter) {
        this.like_counter = like_counter;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getEventPrice() {
        return eventPrice;
    }

    public void setEventPrice(String eventPrice) {
        this.eventPrice = eventPrice;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public double getEventLatitude() {
        return eventLatitude;
    }

    public double getEventLongitude() {
        return eventLongitude;
    }

    public String getHostedBy() {
        return hostedBy;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsUserInterested() {
        return isUserInterested;
    }

    public void setIsUserInterested(int isUserInterested) {
        this.isUserInterested = isUserInterested;
    }

    public String getEventDetail() {
        return eventDetail;
    }

    public String getInterestCount() {
        return interestCount;
    }

    public void setInterestCount(String interestCount) {
        this.interestCount = interestCount;
    }

    public String getEventPic() {
        return eventPic;
    }

    public String getId() {
        return id;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventCity() {
        return eventCity;
    }

    public String getEventOwnerId() {
        return eventOwnerId;
    }

    public String getOnGoingCount() {
        return onGoingCount;
    }

    public void setOnGoingCount(String onGoingCount) {
        this.onGoingCount = onGoingCount;
    }

    public String getMayBeCount() {
        return mayBeCount;
    }

    public void setMayBeCount(String mayBeCount) {
        this.mayBeCount = mayBeCount;
    }

    public String getNotGoingCount() {
        return notGoingCount;
    }

    public void setNotGoingCount(String notGoingCount) {
        this.notGoingCount = notGoingCount;
    }

    public String getUserpic() {
        return userpic;
    }
}
