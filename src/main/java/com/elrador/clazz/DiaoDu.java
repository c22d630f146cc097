/*
 * Read-only record of address details, a description, a distance, material and user counts, and
 * organization and station names and ids. Every field is a string, so the caller must parse
 * distance and counts before doing any arithmetic.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class DiaoDu implements Serializable {
    private String addressDetail;
    private String depict;
    private String distance;
    private String materialCount;
    private String orgId;
    private String orgName;
    private String stationId;
    private String stationName;
    private String userCount;

    public String getAddressDetail() { return addressDetail; }
    public String getDepict() { return depict; }
    public String getDistance() { return distance; }
    public String getMaterialCount() { return materialCount; }
    public String getOrgId() { return orgId; }
    public String getOrgName() { return orgName; }
    public String getStationId() { return stationId; }
    public String getStationName() { return stationName; }
    public String getUserCount() { return userCount; }
}
