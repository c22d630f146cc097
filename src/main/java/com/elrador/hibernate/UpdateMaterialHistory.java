/*
 * Serializable snapshot of one material record: codes, names, counts, units, specifications,
 * dates, location, source, types and the station it belongs to. The class has getters only. Its
 * fields therefore stay null unless filled from outside the class, for example by deserialization,
 * and nothing here can change them afterwards.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UpdateMaterialHistory implements Serializable {
    private String assistunit;
    /**
     * Counts and dates are strings, so values such as a count or an expiration date arrive
     * unparsed and may be empty or non-numeric. Callers must parse them.
     */
    private String assistunitcount;
    private String assistunitspecification;
    private String equipmentType;
    private String manyunitcount;
    private String materialCode;
    private String materialCount;
    private String materialExpiration;
    private String materialLocation;
    private String materialMainCycle;
    private String materialName;
    private String materialProductDate;
    private String materialSource;
    private String materialSpecification;
    /**
     * Two independent type fields; nothing in this class ties materialTypeB to materialTypeA.
     */
    private String materialTypeA;
    private String materialTypeB;
    private String stationId;
    private String stationName;
    private String storeAddress;
    private String unit;

    public String getAssistunit() { return assistunit; }
    public String getAssistunitcount() { return assistunitcount; }
    public String getAssistunitspecification() { return assistunitspecification; }
    public String getEquipmentType() { return equipmentType; }
    public String getManyunitcount() { return manyunitcount; }
    public String getMaterialCode() { return materialCode; }
    public String getMaterialCount() { return materialCount; }
    public String getMaterialExpiration() { return materialExpiration; }
    public String getMaterialLocation() { return materialLocation; }
    public String getMaterialMainCycle() { return materialMainCycle; }
    public String getMaterialName() { return materialName; }
    public String getMaterialProductDate() { return materialProductDate; }
    public String getMaterialSource() { return materialSource; }
    public String getMaterialSpecification() { return materialSpecification; }
    public String getMaterialTypeA() { return materialTypeA; }
    public String getMaterialTypeB() { return materialTypeB; }
    public String getStationId() { return stationId; }
    public String getStationName() { return stationName; }
    public String getStoreAddress() { return storeAddress; }
    public String getUnit() { return unit; }
}
