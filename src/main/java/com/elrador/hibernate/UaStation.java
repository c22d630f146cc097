/*
 * Serializable record of one station: coordinates, id and name as strings, open and status flags,
 * a car count and a distance. Its natural order sorts stations by distance, so Collections.sort on
 * a list of them puts the nearest first. Coordinates stay strings and are never parsed here.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaStation implements Serializable, Comparable<UaStation> {
    private String laititude;
    private String longitude;
    private String stationId;
    private String stationName;
    private Integer stationOpen;
    private String addressDetail;
    private Integer carCount;
    /**
     * Boxed so it can be null; compareTo reads null as Double.MAX_VALUE instead of failing when it
     * unboxes.
     */
    private Double distance;
    private String fieldId;
    private String orgId;
    private Integer stationStatus;
    private String userId;

    public String getLaititude() { return laititude; }
    public void setLaititude(String laititude) { this.laititude = laititude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getStationId() { return stationId; }
    public void setStationId(String stationId) { this.stationId = stationId; }
    public String getStationName() { return stationName; }
    public void setStationName(String stationName) { this.stationName = stationName; }
    public Integer getStationOpen() { return stationOpen; }
    public void setStationOpen(Integer stationOpen) { this.stationOpen = stationOpen; }
    public void setAddressDetail(String addressDetail) { this.addressDetail = addressDetail; }
    public void setCarCount(Integer carCount) { this.carCount = carCount; }
    public void setDistance(Double distance) { this.distance = distance; }
    public void setFieldId(String fieldId) { this.fieldId = fieldId; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public void setStationStatus(Integer stationStatus) { this.stationStatus = stationStatus; }
    public void setUserId(String userId) { this.userId = userId; }

    /** Nearest first; no distance sorts last. */
    @Override
    public int compareTo(UaStation o) {
        // Example: distances 2.5, null and 0.8 sort as 0.8, 2.5, null. Two null distances compare
        // equal, and so do null and a real Double.MAX_VALUE.
        return Double.compare(distance == null ? Double.MAX_VALUE : distance, o.distance == null ? Double.MAX_VALUE : o.distance);
    }
}
