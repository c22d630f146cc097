/*
 * A patrol rule with a config code, a name, start and end times, reat and a state, plus a creator
 * id and a patrol code.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class XunChaRoles implements Serializable {
    private String configCode;
    private String endTime;
    private String name;
    private String reat;
    private String startTime;
    private String state;
    /**
     * createId and patrolCode can be set but not read back through this class, while name can be
     * read but not set.
     */
    private String createId;
    private String patrolCode;

    public String getConfigCode() { return configCode; }
    public void setConfigCode(String configCode) { this.configCode = configCode; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getName() { return name; }
    public String getReat() { return reat; }
    public void setReat(String reat) { this.reat = reat; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public void setCreateId(String createId) { this.createId = createId; }
    public void setPatrolCode(String patrolCode) { this.patrolCode = patrolCode; }
}
