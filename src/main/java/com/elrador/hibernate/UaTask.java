/*
 * Serializable record of one task: creator, organisation, file and image paths, notice number,
 * rate and status. Every field is a string except createDate. Some fields have a getter but no
 * setter and some have the reverse, so values come in through the setters shown or through
 * deserialization.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaTask implements Serializable {
    /**
     * A primitive long, so it reads 0 when never filled, and this class has no setter for it.
     * szcreateDate is a separate string and neither field is derived from the other here.
     */
    private long createDate;
    private String createOrgName;
    private String creator;
    private String filePath;
    private String id;
    private String imagePath;
    private String noticeNum;
    /**
     * revoke, taskRate and taskStatus are kept as strings, so the caller must parse any numeric or
     * flag meaning they carry.
     */
    private String revoke;
    private String szcreateDate;
    private String taskDesc;
    private String taskId;
    private String taskName;
    private String taskRate;
    private String taskStatus;
    private String creatorId;
    private String userId;

    public long getCreateDate() { return createDate; }
    public String getCreateOrgName() { return createOrgName; }
    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    public String getFilePath() { return filePath; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getImagePath() { return imagePath; }
    public String getNoticeNum() { return noticeNum; }
    public String getRevoke() { return revoke; }
    public String getSzcreateDate() { return szcreateDate; }
    public void setSzcreateDate(String szcreateDate) { this.szcreateDate = szcreateDate; }
    public String getTaskDesc() { return taskDesc; }
    public void setTaskDesc(String taskDesc) { this.taskDesc = taskDesc; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public String getTaskRate() { return taskRate; }
    public void setTaskRate(String taskRate) { this.taskRate = taskRate; }
    public String getTaskStatus() { return taskStatus; }
    public void setTaskStatus(String taskStatus) { this.taskStatus = taskStatus; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public void setUserId(String userId) { this.userId = userId; }
}
