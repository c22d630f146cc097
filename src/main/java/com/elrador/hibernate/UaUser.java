/*
 * Serializable record of one user: login name, display name, organisation, position, sex, status
 * and profile data such as education, email and mobile. Every field is a string except the
 * bChecked flag. The class only carries values and neither checks nor derives any field from
 * another. So education and userEducation, or proBg and userProBg, can hold different values at
 * the same time.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaUser implements Serializable {
    private String loginName;
    private String orgName;
    private String position;
    private String userId;
    private String userName;
    private String userSex;
    private String userStatus;
    /**
     * A primitive boolean that defaults to false. Its accessors are named isbChecked and
     * setbChecked, so tools that derive property names from accessor names see the property under
     * those names.
     */
    private boolean bChecked;
    private String education;
    private String proBg;
    /**
     * The birthday is kept as a string, and the class neither parses it nor checks its format.
     */
    private String szuserBirthday;
    private String userEducation;
    private String userEmail;
    private String userMobile;
    private String userOrgId;
    private String userPosition;
    private String userProBg;

    public String getLoginName() { return loginName; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public String getOrgName() { return orgName; }
    public void setOrgName(String orgName) { this.orgName = orgName; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserSex() { return userSex; }
    public void setUserSex(String userSex) { this.userSex = userSex; }
    public String getUserStatus() { return userStatus; }
    public void setUserStatus(String userStatus) { this.userStatus = userStatus; }
    public boolean isbChecked() { return bChecked; }
    public void setbChecked(boolean bChecked) { this.bChecked = bChecked; }
    public void setEducation(String education) { this.education = education; }
    public void setProBg(String proBg) { this.proBg = proBg; }
    public void setSzuserBirthday(String szuserBirthday) { this.szuserBirthday = szuserBirthday; }
    public void setUserEducation(String userEducation) { this.userEducation = userEducation; }
    public void setUserEmail(String userEmail) { this.userEmail = userEmail; }
    public void setUserMobile(String userMobile) { this.userMobile = userMobile; }
    public void setUserOrgId(String userOrgId) { this.userOrgId = userOrgId; }
    public void setUserPosition(String userPosition) { this.userPosition = userPosition; }
    public void setUserProBg(String userProBg) { this.userProBg = userProBg; }
}
