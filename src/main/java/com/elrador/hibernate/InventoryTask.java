/*
 * Serializable bean for one task: creator, organisation id and name, state, name, description,
 * three date strings and two lists, one of UaMaterial and one of UaUser. Every field has a plain
 * getter and setter, with no checks and no defaults beyond Java's nulls.
 */
package com.elrador.hibernate;

import java.io.Serializable;
import java.util.List;

public class InventoryTask implements Serializable {
    private String creator;
    private String id;
    /**
     * The setter keeps the list it is given, not a copy, so later changes by the caller show
     * through; it stays null until set.
     */
    private List<UaMaterial> materialList;
    private String orgId;
    private String orgName;
    /**
     * state is free text; no allowed values are checked here.
     */
    private String state;
    /**
     * szcreateDate, szendDate and szstartDate are plain strings, so any parsing, ordering or
     * end-after-start check is up to the caller.
     */
    private String szcreateDate;
    private String szendDate;
    private String szstartDate;
    private String taskDesc;
    private String taskName;
    /**
     * Like materialList, this is the caller's own list reference and is null until set.
     */
    private List<UaUser> userList;

    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public List<UaMaterial> getMaterialList() { return materialList; }
    public void setMaterialList(List<UaMaterial> materialList) { this.materialList = materialList; }
    public String getOrgId() { return orgId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public String getOrgName() { return orgName; }
    public void setOrgName(String orgName) { this.orgName = orgName; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getSzcreateDate() { return szcreateDate; }
    public void setSzcreateDate(String szcreateDate) { this.szcreateDate = szcreateDate; }
    public String getSzendDate() { return szendDate; }
    public void setSzendDate(String szendDate) { this.szendDate = szendDate; }
    public String getSzstartDate() { return szstartDate; }
    public void setSzstartDate(String szstartDate) { this.szstartDate = szstartDate; }
    public String getTaskDesc() { return taskDesc; }
    public void setTaskDesc(String taskDesc) { this.taskDesc = taskDesc; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public List<UaUser> getUserList() { return userList; }
    public void setUserList(List<UaUser> userList) { this.userList = userList; }
}
