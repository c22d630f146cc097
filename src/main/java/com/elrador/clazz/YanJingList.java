/*
 * Serializable record of one entry with group name and address, storey, user, device and receiver
 * times, ids, a bpass number, a data state and a yanGan flag. Only bpass, dataState, receiverTime,
 * userId and userName have setters; every other field can only be read through the methods shown.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class YanJingList implements Serializable {
    private String groupName;
    private int bpass;
    private String dataState;
    private String desci;
    private String deviceTime;
    private String groupAddress;
    private int id;
    private String receiverTime;
    private int secondId;
    private String storey;
    private String userId;
    private String userName;
    private boolean yanGan;

    /**
     * Leaves every field at its Java default: null strings, zero ints and false for yanGan.
     */
    public YanJingList() {
    }

    /**
     * Sets only groupName; the other fields stay null, 0 or false until set.
     */
    public YanJingList(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() { return groupName; }
    public int getBpass() { return bpass; }
    public void setBpass(int bpass) { this.bpass = bpass; }
    public String getDataState() { return dataState; }
    public void setDataState(String dataState) { this.dataState = dataState; }
    public String getDesci() { return desci; }
    public String getDeviceTime() { return deviceTime; }
    public String getGroupAddress() { return groupAddress; }
    public int getId() { return id; }
    public String getReceiverTime() { return receiverTime; }
    public void setReceiverTime(String receiverTime) { this.receiverTime = receiverTime; }
    public int getSecondId() { return secondId; }
    public String getStorey() { return storey; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    /**
     * yanGan has no setter here, so it reads false unless it is filled some other way.
     */
    public boolean isYanGan() { return yanGan; }
}
