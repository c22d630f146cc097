/*
 * Serializable bean for one news item: content, creating organisation, creator details, state,
 * modifier date and two ids. creatorDate is a long with a getter only, and userId has a setter
 * only.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaNews implements Serializable {
    private String content;
    private String createOrgName;
    /**
     * A primitive long with no setter, so it reads 0 unless it is filled some other way.
     */
    private long creatorDate;
    private String creatorId;
    private String creatorName;
    private String id;
    private String state;
    /**
     * Text, unlike the numeric creatorDate, so the two can't be compared without parsing.
     */
    private String szmodifierDate;
    /**
     * usernews_id and id are separate fields with separate setters; nothing keeps them linked.
     */
    private String usernews_id;
    private String userId;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateOrgName() { return createOrgName; }
    public void setCreateOrgName(String createOrgName) { this.createOrgName = createOrgName; }
    public long getCreatorDate() { return creatorDate; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public String getCreatorName() { return creatorName; }
    public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getSzmodifierDate() { return szmodifierDate; }
    public void setSzmodifierDate(String szmodifierDate) { this.szmodifierDate = szmodifierDate; }
    public String getUsernews_id() { return usernews_id; }
    public void setUsernews_id(String usernews_id) { this.usernews_id = usernews_id; }
    public void setUserId(String userId) { this.userId = userId; }
}
