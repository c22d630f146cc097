/*
 * Serializable bean for one material record. Code, count, name and specification have getters and
 * setters; the other fifteen fields, from assistunit to unit, have setters only, so values written
 * to them can't be read back through this class's methods. Every field is a String and starts as
 * null.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaMaterialHistory implements Serializable {
    private String materialCode;
    /**
     * materialCount is text, so a count like "12" must be parsed by the caller before arithmetic.
     */
    private String materialCount;
    private String materialName;
    private String materialSpecification;
    /**
     * The three assistunit fields and manyunitcount are stored as separate strings; nothing here
     * keeps them consistent with unit or materialCount.
     */
    private String assistunit;
    private String assistunitcount;
    private String assistunitspecification;
    private String manyunitcount;
    /**
     * materialExpiration is stored as given; no date format is checked.
     */
    private String materialExpiration;
    private String materialMainCycle;
    private String materialSource;
    private String materialStatus;
    private String materialTo;
    private String orderId;
    private String produce;
    /**
     * stationId and stationName are set separately, and nothing keeps them matching.
     */
    private String stationId;
    private String stationName;
    private String storeAddress;
    private String unit;

    public String getMaterialCode() { return materialCode; }
    public void setMaterialCode(String materialCode) { this.materialCode = materialCode; }
    public String getMaterialCount() { return materialCount; }
    public void setMaterialCount(String materialCount) { this.materialCount = materialCount; }
    public String getMaterialName() { return materialName; }
    public void setMaterialName(String materialName) { this.materialName = materialName; }
    public String getMaterialSpecification() { return materialSpecification; }
    public void setMaterialSpecification(String materialSpecification) { this.materialSpecification = materialSpecification; }
    public void setAssistunit(String assistunit) { this.assistunit = assistunit; }
    public void setAssistunitcount(String assistunitcount) { this.assistunitcount = assistunitcount; }
    public void setAssistunitspecification(String assistunitspecification) { this.assistunitspecification = assistunitspecification; }
    public void setManyunitcount(String manyunitcount) { this.manyunitcount = manyunitcount; }
    public void setMaterialExpiration(String materialExpiration) { this.materialExpiration = materialExpiration; }
    public void setMaterialMainCycle(String materialMainCycle) { this.materialMainCycle = materialMainCycle; }
    public void setMaterialSource(String materialSource) { this.materialSource = materialSource; }
    public void setMaterialStatus(String materialStatus) { this.materialStatus = materialStatus; }
    public void setMaterialTo(String materialTo) { this.materialTo = materialTo; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setProduce(String produce) { this.produce = produce; }
    public void setStationId(String stationId) { this.stationId = stationId; }
    public void setStationName(String stationName) { this.stationName = stationName; }
    public void setStoreAddress(String storeAddress) { this.storeAddress = storeAddress; }
    public void setUnit(String unit) { this.unit = unit; }
}
