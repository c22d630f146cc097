/*
 * Serializable record of a material pick-up entry. It holds the material with its count and
 * status, the station, the volunteer with name and phone, several date strings, and the row and
 * user ids. Most string fields have both accessors, but id, loginName, materialStatus, status and
 * userId have setters only. Dates travel only as preformatted strings, and nothing here checks or
 * converts them.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class ZbGetmaterial implements Serializable {
    private String desci;
    /**
     * A string count, so a value such as "3" is never checked here to be numeric or positive.
     */
    private String materialCount;
    private String materialId;
    private String materialName;
    private String stationId;
    private String stationName;
    private String szaddDate;
    private String szcreateDate;
    /**
     * szmaterialStatus, materialStatus and the int status are three independent fields. Setting
     * one leaves the other two unchanged.
     */
    private String szmaterialStatus;
    private String szupdateDate;
    private String volunteerId;
    private String volunteerName;
    private String volunteerTel;
    /**
     * Primitive ints default to 0, so a row whose id or status was never set cannot be told apart
     * from one explicitly set to 0.
     */
    private int id;
    private String loginName;
    private String materialStatus;
    private int status;
    private String userId;

    public String getDesci() { return desci; }
    public void setDesci(String desci) { this.desci = desci; }
    public String getMaterialCount() { return materialCount; }
    public void setMaterialCount(String materialCount) { this.materialCount = materialCount; }
    public String getMaterialId() { return materialId; }
    public void setMaterialId(String materialId) { this.materialId = materialId; }
    public String getMaterialName() { return materialName; }
    public void setMaterialName(String materialName) { this.materialName = materialName; }
    public String getStationId() { return stationId; }
    public void setStationId(String stationId) { this.stationId = stationId; }
    public String getStationName() { return stationName; }
    public void setStationName(String stationName) { this.stationName = stationName; }
    public String getSzaddDate() { return szaddDate; }
    public void setSzaddDate(String szaddDate) { this.szaddDate = szaddDate; }
    public String getSzcreateDate() { return szcreateDate; }
    public void setSzcreateDate(String szcreateDate) { this.szcreateDate = szcreateDate; }
    public String getSzmaterialStatus() { return szmaterialStatus; }
    public void setSzmaterialStatus(String szmaterialStatus) { this.szmaterialStatus = szmaterialStatus; }
    public String getSzupdateDate() { return szupdateDate; }
    public void setSzupdateDate(String szupdateDate) { this.szupdateDate = szupdateDate; }
    public String getVolunteerId() { return volunteerId; }
    public void setVolunteerId(String volunteerId) { this.volunteerId = volunteerId; }
    public String getVolunteerName() { return volunteerName; }
    public void setVolunteerName(String volunteerName) { this.volunteerName = volunteerName; }
    public String getVolunteerTel() { return volunteerTel; }
    public void setVolunteerTel(String volunteerTel) { this.volunteerTel = volunteerTel; }
    public void setId(int id) { this.id = id; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public void setMaterialStatus(String materialStatus) { this.materialStatus = materialStatus; }
    public void setStatus(int status) { this.status = status; }
    public void setUserId(String userId) { this.userId = userId; }
}
