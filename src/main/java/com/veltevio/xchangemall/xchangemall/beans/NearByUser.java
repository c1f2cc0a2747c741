/*
 * An immutable-after-construction record for a nearby user: id, qb_id, display name, picture and
 * distance, with getters only and no setters.
 */
package com.veltevio.xchangemall.xchangemall.beans;

public class NearByUser
{
    private String id,qb_id,userName,userPic,distance;

    public NearByUser()
    {

    }

    /**
     * Argument order is id, qb_id, userName, userPic, distance, with distance passed as a
     * preformatted string.
     */
    public NearByUser( String id,String qb_id,  String userName,String userPic, String distance)
    {
        this.id = id;
        this.userPic = userPic;
        this.distance = distance;
        this.userName = userName;
        this.qb_id = qb_id;
    }

    public String getId() {
        return id;
    }

    public String getDistance() {
        return distance;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getQb_id() {
        return qb_id;
    }
}
