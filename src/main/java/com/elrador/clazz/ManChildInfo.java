/*
 * A selectable person with a name, an organization, a role, a login name and a user id, plus a
 * checked flag that can be toggled for selection.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class ManChildInfo implements Serializable {
    private String name;
    private String orgName;
    private String role;
    private String loginName;
    private String userId;
    private boolean checked;

    /**
     * The empty constructor leaves every string null and checked false.
     */
    public ManChildInfo() {
    }

    /**
     * checked starts false here too. loginName is stored but has no getter.
     */
    public ManChildInfo(String name, String orgName, String role, String loginName, String userId) {
        this.name = name;
        this.orgName = orgName;
        this.role = role;
        this.loginName = loginName;
        this.userId = userId;
    }

    public String getName() { return name; }
    public String getOrgName() { return orgName; }
    public String getRole() { return role; }
    public String getUserId() { return userId; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
