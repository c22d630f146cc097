/*
 * Plain record of a person's details and a related entry, with a getter and setter for every field
 * and no logic beyond storing values.
 */
package com.elrador.clazz;

public class FangYi {
    /**
     * Every String field starts as null and stays null until its setter is called.
     */
    private String gender;
    private String idNumber;
    private String userType;
    private String censusegRister;
    private String carNumber;
    private String thisaddress;
    private String phone;
    /**
     * temp is a boxed Double, so it can be null when no value is present, unlike a primitive
     * double that would read 0.0.
     */
    private Double temp;
    private String begma;
    private String ache;
    private String size;
    private String orgName;
    private String creatorName;
    private String patrollTypeName;
    private String userssName;
    /**
     * The creation date is held only as text; this class does no date parsing or formatting.
     */
    private String createDateStr;
    private String patrollStatusStr;
    private String begmaStr;
    private String acheStr;


    public String getGender() {
        return gender;
    }

    /**
     * Setters store values exactly as passed, with no trimming, format check or null check.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCensusegRister() {
        return censusegRister;
    }

    public void setCensusegRister(String censusegRister) {
        this.censusegRister = censusegRister;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getThisaddress() {
        return thisaddress;
    }

    public void setThisaddress(String thisaddress) {
        this.thisaddress = thisaddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Unboxing this result into a primitive double throws NullPointerException while temp is null.
     */
    public Double getTemp() {
        return temp;
    }

    public void setTemp(Double temp) {
        this.temp = temp;
    }

    public String getBegma() {
        return begma;
    }

    public void setBegma(String begma) {
        this.begma = begma;
    }

    public String getAche() {
        return ache;
    }

    public void setAche(String ache) {
        this.ache = ache;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getPatrollTypeName() {
        return patrollTypeName;
    }

    public void setPatrollTypeName(String patrollTypeName) {
        this.patrollTypeName = patrollTypeName;
    }

    public String getUserssName() {
        return userssName;
    }

    public void setUserssName(String userssName) {
        this.userssName = userssName;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public String getPatrollStatusStr() {
        return patrollStatusStr;
    }

    public void setPatrollStatusStr(String patrollStatusStr) {
        this.patrollStatusStr = patrollStatusStr;
    }

    public String getBegmaStr() {
        return begmaStr;
    }

    public void setBegmaStr(String begmaStr) {
        this.begmaStr = begmaStr;
    }

    public String getAcheStr() {
        return acheStr;
    }

    public void setAcheStr(String acheStr) {
        this.acheStr = acheStr;
    }
}
