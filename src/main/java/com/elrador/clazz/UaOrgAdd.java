/*
 * An organization join or invite entry. It holds creator and user names and photos, the
 * organization name, a message and text, a del marker, and a boolean flag.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class UaOrgAdd implements Serializable {
    private String createName;
    private String createPhoto;
    private String del;
    private String id;
    private String message;
    private String orgName;
    private String text;
    private String userName;
    private String userPhoto;
    /**
     * A plain boolean that starts false and has its own setter, so callers can flag an entry
     * without touching the string fields.
     */
    private boolean addOrInvited;

    public String getCreateName() { return createName; }
    /**
     * createName and del are the only strings that can change after the object is filled; every
     * other string is read-only.
     */
    public void setCreateName(String createName) { this.createName = createName; }
    public String getCreatePhoto() { return createPhoto; }
    public String getDel() { return del; }
    public void setDel(String del) { this.del = del; }
    public String getId() { return id; }
    public String getMessage() { return message; }
    public String getOrgName() { return orgName; }
    public String getText() { return text; }
    public String getUserName() { return userName; }
    public String getUserPhoto() { return userPhoto; }
    public boolean isAddOrInvited() { return addOrInvited; }
    public void setAddOrInvited(boolean addOrInvited) { this.addOrInvited = addOrInvited; }
}
