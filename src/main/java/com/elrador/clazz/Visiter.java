/*
 * A visitor record: name, gender, ID number, two ID card photos, phone, address, car number,
 * census register, user type and audit state, all read-only strings.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class Visiter implements Serializable {
    private String address;
    private String audit;
    private String carNumber;
    private String censusegRister;
    private String gender;
    private String idNumber;
    private String idcardPhoto1;
    private String idcardPhoto2;
    private String tel;
    private String userType;
    /**
     * volunteer_name keeps its underscore in both the field and the getter, unlike the other
     * camel-case names.
     */
    private String volunteer_name;

    public String getAddress() { return address; }
    public String getAudit() { return audit; }
    public String getCarNumber() { return carNumber; }
    public String getCensusegRister() { return censusegRister; }
    public String getGender() { return gender; }
    public String getIdNumber() { return idNumber; }
    public String getIdcardPhoto1() { return idcardPhoto1; }
    public String getIdcardPhoto2() { return idcardPhoto2; }
    public String getTel() { return tel; }
    public String getUserType() { return userType; }
    public String getVolunteer_name() { return volunteer_name; }
}
