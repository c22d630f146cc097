/*
 * Serializable bean for one patroll record. id, patrollId, description, photo flag, rel type,
 * status, type id and create date have getters and setters; creator, orgId and stype have setters
 * only, so they can't be read back through this class's methods.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaPatroll implements Serializable {
    /**
     * id and patrollId are separate strings; nothing here keeps them equal or distinct.
     */
    private String id;
    private String patrollDesc;
    /**
     * A string, not a boolean, so its values are whatever the caller stores.
     */
    private String patrollHasPhoto;
    private String patrollId;
    private String patrollRelType;
    private String patrollStatus;
    private String patrollTypeId;
    /**
     * Kept as raw text with no date parsing.
     */
    private String szcreateDate;
    private String creator;
    private String orgId;
    /**
     * stype is free text and only writable here.
     */
    private String stype;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPatrollDesc() { return patrollDesc; }
    public void setPatrollDesc(String patrollDesc) { this.patrollDesc = patrollDesc; }
    public String getPatrollHasPhoto() { return patrollHasPhoto; }
    public void setPatrollHasPhoto(String patrollHasPhoto) { this.patrollHasPhoto = patrollHasPhoto; }
    public String getPatrollId() { return patrollId; }
    public void setPatrollId(String patrollId) { this.patrollId = patrollId; }
    public String getPatrollRelType() { return patrollRelType; }
    public void setPatrollRelType(String patrollRelType) { this.patrollRelType = patrollRelType; }
    public String getPatrollStatus() { return patrollStatus; }
    public void setPatrollStatus(String patrollStatus) { this.patrollStatus = patrollStatus; }
    public String getPatrollTypeId() { return patrollTypeId; }
    public void setPatrollTypeId(String patrollTypeId) { this.patrollTypeId = patrollTypeId; }
    public String getSzcreateDate() { return szcreateDate; }
    public void setSzcreateDate(String szcreateDate) { this.szcreateDate = szcreateDate; }
    public void setCreator(String creator) { this.creator = creator; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public void setStype(String stype) { this.stype = stype; }
}
