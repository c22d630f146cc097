/*
 * Serializable bean for one order: code, source, destination address, station name and create date
 * have getters and setters, while creator and orderStatus have setters only.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaOrder implements Serializable {
    private String orderCode;
    private String orderFromSource;
    private String orderToAddress;
    private String stationName;
    /**
     * Stored as an unparsed string; no date format is checked.
     */
    private String szcreateDate;
    private String creator;
    /**
     * orderStatus is free text with no checked values, and no getter reads it back.
     */
    private String orderStatus;

    public String getOrderCode() { return orderCode; }
    public void setOrderCode(String orderCode) { this.orderCode = orderCode; }
    public String getOrderFromSource() { return orderFromSource; }
    public void setOrderFromSource(String orderFromSource) { this.orderFromSource = orderFromSource; }
    public String getOrderToAddress() { return orderToAddress; }
    public void setOrderToAddress(String orderToAddress) { this.orderToAddress = orderToAddress; }
    public String getStationName() { return stationName; }
    public void setStationName(String stationName) { this.stationName = stationName; }
    public String getSzcreateDate() { return szcreateDate; }
    public void setSzcreateDate(String szcreateDate) { this.szcreateDate = szcreateDate; }
    public void setCreator(String creator) { this.creator = creator; }
    public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }
}
