/*
 * Carries one record made of string identifiers, place, time, description, status, organization
 * and creator, plus a list of XunChaRoles and a list of photo strings. Every field starts null. A
 * list missing from JSON input therefore stays null rather than becoming empty, and callers must
 * check before iterating. Both lists are stored and returned by reference, so changing a list
 * obtained from a getter changes this object's state.
 */
package com.elrador.clazz;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The class implements Serializable, so Java serialization of a whole instance succeeds only if
 * the elements held in both lists are serializable as well.
 */
public class XunGeng implements Serializable {
    private String xunChaCode;
    private String id;
    private String partrollId;
    private String partrollName;
    private String place;
    private String partrollTime;
    private String partrollDesc;
    private String partrollStatus;
    private String orgId;
    private String creator;
    /**
     * Gson reads and writes this list under the JSON key "datalst". Renaming the Java field leaves
     * the key unchanged, while editing the annotation changes it, and JSON that uses the key
     * "xunChaRoles" is not read into this field.
     */
    @SerializedName("datalst")
    private List<XunChaRoles> xunChaRoles;
    /**
     * Photo entries are plain strings, and the class does not check their form or count.
     */
    private List<String> pattrollPhotoList;

    public String getXunChaCode() {
        return xunChaCode;
    }

    public void setXunChaCode(String xunChaCode) {
        this.xunChaCode = xunChaCode;
    }

    public List<XunChaRoles> getXunChaRoles() {
        return xunChaRoles;
    }

    public void setXunChaRoles(List<XunChaRoles> xunChaRoles) {
        this.xunChaRoles = xunChaRoles;
    }

    public List<String> getPattrollPhotoList() {
        return pattrollPhotoList;
    }

    public void setPattrollPhotoList(List<String> pattrollPhotoList) {
        this.pattrollPhotoList = pattrollPhotoList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPartrollId() {
        return partrollId;
    }

    public void setPartrollId(String partrollId) {
        this.partrollId = partrollId;
    }

    public String getPartrollName() {
        return partrollName;
    }

    public void setPartrollName(String partrollName) {
        this.partrollName = partrollName;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPartrollTime() {
        return partrollTime;
    }

    public void setPartrollTime(String partrollTime) {
        this.partrollTime = partrollTime;
    }

    public String getPartrollDesc() {
        return partrollDesc;
    }

    public void setPartrollDesc(String partrollDesc) {
        this.partrollDesc = partrollDesc;
    }

    public String getPartrollStatus() {
        return partrollStatus;
    }

    public void setPartrollStatus(String partrollStatus) {
        this.partrollStatus = partrollStatus;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
