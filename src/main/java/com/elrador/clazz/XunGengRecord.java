/*
 * One patrol record with a creator, partrollName, a place, a start time and a status, all
 * read-only strings. The start time is text, not a parsed date.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class XunGengRecord implements Serializable {
    private String creator;
    private String partrollName;
    private String place;
    private String startTime;
    private String status;

    public String getCreator() { return creator; }
    public String getPartrollName() { return partrollName; }
    public String getPlace() { return place; }
    public String getStartTime() { return startTime; }
    public String getStatus() { return status; }
}
