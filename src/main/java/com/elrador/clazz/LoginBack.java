/*
 * The user profile returned at login. It holds identity fields (id, login name, name, sex,
 * birthday), contact fields (mobile, email), organization fields (id, name, level), job and
 * education fields, a header photo and a dispatch value. All are read-only strings.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class LoginBack implements Serializable {
    private String dispatch;
    /**
     * education and userEducation are separate fields, as are position and userPosition, and each
     * has its own getter. This class does not decide which one a caller should read, so check both
     * before relying on either.
     */
    private String education;
    private String headerPhoto;
    private String loginName;
    private String orgLevel;
    private String orgName;
    private String position;
    private String userBirthday;
    private String userEducation;
    private String userEmail;
    private String userId;
    private String userMobile;
    private String userName;
    private String userOrgId;
    private String userPosition;
    private String userProBg;
    private String userSex;

    public String getDispatch() { return dispatch; }
    public String getEducation() { return education; }
    public String getHeaderPhoto() { return headerPhoto; }
    public String getLoginName() { return loginName; }
    public String getOrgLevel() { return orgLevel; }
    public String getOrgName() { return orgName; }
    public String getPosition() { return position; }
    public String getUserBirthday() { return userBirthday; }
    public String getUserEducation() { return userEducation; }
    public String getUserEmail() { return userEmail; }
    public String getUserId() { return userId; }
    public String getUserMobile() { return userMobile; }
    public String getUserName() { return userName; }
    public String getUserOrgId() { return userOrgId; }
    public String getUserPosition() { return userPosition; }
    public String getUserProBg() { return userProBg; }
    public String getUserSex() { return userSex; }
}
