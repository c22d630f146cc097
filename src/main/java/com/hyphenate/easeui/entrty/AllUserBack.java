package com.hyphenate.easeui.entrty;

/**
 * 用户列表中的一个用户（登录名、姓名、头像）
 */
public class AllUserBack {
    private String loginName;
    private String userName;
    private String headerPhoto;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeaderPhoto() {
        return headerPhoto;
    }

    public void setHeaderPhoto(String headerPhoto) {
        this.headerPhoto = headerPhoto;
    }
}
