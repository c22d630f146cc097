/*
 * One duty sign record: login name, station name, sign and end times, and two coordinate pairs,
 * all kept as strings.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class OnDuty implements Serializable {
    private String endDate;
    /**
     * The coordinates pair up as laititude with longitude and leaveLaititude with leaveLongitude;
     * the getters keep the same spelling.
     */
    private String laititude;
    private String leaveLaititude;
    private String leaveLongitude;
    private String loginName;
    private String longitude;
    private String signDate;
    private String stationName;

    public String getEndDate() { return endDate; }
    public String getLaititude() { return laititude; }
    public String getLeaveLaititude() { return leaveLaititude; }
    public String getLeaveLongitude() { return leaveLongitude; }
    public String getLoginName() { return loginName; }
    public String getLongitude() { return longitude; }
    public String getSignDate() { return signDate; }
    public String getStationName() { return stationName; }
}
