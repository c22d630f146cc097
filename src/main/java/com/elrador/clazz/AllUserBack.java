/*
 * Read-only user entry holding a header photo, a login name and a user name, exposed through
 * getters only.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class AllUserBack implements Serializable {
    private String headerPhoto;
    private String loginName;
    private String userName;

    public String getHeaderPhoto() { return headerPhoto; }
    public String getLoginName() { return loginName; }
    public String getUserName() { return userName; }
}
