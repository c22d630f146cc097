/*
 * Serializable bean for one organisation: orgId, orgLevel and orgName have getters and setters,
 * while creator, orgCode, orgParentId, orgStatus and orgType can only be set.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaOrg implements Serializable {
    private String orgId;
    private String orgLevel;
    private String orgName;
    private String creator;
    private String orgCode;
    /**
     * A plain string; nothing here ties it to another UaOrg or checks for cycles.
     */
    private String orgParentId;
    private String orgStatus;
    private String orgType;

    public String getOrgId() { return orgId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public String getOrgLevel() { return orgLevel; }
    public void setOrgLevel(String orgLevel) { this.orgLevel = orgLevel; }
    public String getOrgName() { return orgName; }
    public void setOrgName(String orgName) { this.orgName = orgName; }
    public void setCreator(String creator) { this.creator = creator; }
    public void setOrgCode(String orgCode) { this.orgCode = orgCode; }
    public void setOrgParentId(String orgParentId) { this.orgParentId = orgParentId; }
    public void setOrgStatus(String orgStatus) { this.orgStatus = orgStatus; }
    public void setOrgType(String orgType) { this.orgType = orgType; }
}
