/*
 * Serializable bean for one request: sender details, address, description, send time, reply count
 * and distance, and it sorts by distance. laititude, longitude and userSex have setters but no
 * getters, so they can't be read back through this class's methods.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaAsksos implements Serializable, Comparable<UaAsksos> {
    private String address;
    private String desci;
    /**
     * Boxed so a missing distance can be null; compareTo treats null as farthest.
     */
    private Double distance;
    private String id;
    /**
     * A primitive long, so it reads 0, never null, when unset.
     */
    private long replyCount;
    private String szsendTime;
    private String userId;
    private String userMobile;
    private String userName;
    private String laititude;
    private String longitude;
    private String userSex;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getDesci() { return desci; }
    public void setDesci(String desci) { this.desci = desci; }
    public Double getDistance() { return distance; }
    public void setDistance(Double distance) { this.distance = distance; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public long getReplyCount() { return replyCount; }
    public void setReplyCount(long replyCount) { this.replyCount = replyCount; }
    public String getSzsendTime() { return szsendTime; }
    public void setSzsendTime(String szsendTime) { this.szsendTime = szsendTime; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserMobile() { return userMobile; }
    public void setUserMobile(String userMobile) { this.userMobile = userMobile; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setLaititude(String laititude) { this.laititude = laititude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public void setUserSex(String userSex) { this.userSex = userSex; }

    /** Nearest first; no distance sorts last. */
    @Override
    public int compareTo(UaAsksos o) {
        // A null distance counts as Double.MAX_VALUE, so it sorts after every real distance and
        // ties with other nulls, e.g. 1.5, null, 0.2 sorts to 0.2, 1.5, null.
        return Double.compare(distance == null ? Double.MAX_VALUE : distance, o.distance == null ? Double.MAX_VALUE : o.distance);
    }
}
