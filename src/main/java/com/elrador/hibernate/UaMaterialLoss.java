/*
 * Serializable bean for one loss entry. amount, description, lossId, lossReason, materialCode,
 * materialHasPhoto, materialType, stationName and szcreatedate have getters and setters;
 * materialName, materialStatus, orgId, photsList, sizeType, stationId and userId have setters
 * only.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaMaterialLoss implements Serializable {
    /**
     * amount is a string, so numeric checks and arithmetic need parsing by the caller.
     */
    private String amount;
    private String description;
    private String lossId;
    private String lossReason;
    private String materialCode;
    /**
     * A string, not a boolean, so its values are whatever the caller stores.
     */
    private String materialHasPhoto;
    private String materialType;
    private String stationName;
    /**
     * The date is kept as text with no format check.
     */
    private String szcreatedate;
    private String materialName;
    private String materialStatus;
    private String orgId;
    /**
     * photsList holds a single String; any splitting into items is up to the caller.
     */
    private String photsList;
    private String sizeType;
    /**
     * stationId and stationName are set on their own, with nothing keeping them in step.
     */
    private String stationId;
    private String userId;

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getLossId() { return lossId; }
    public void setLossId(String lossId) { this.lossId = lossId; }
    public String getLossReason() { return lossReason; }
    public void setLossReason(String lossReason) { this.lossReason = lossReason; }
    public String getMaterialCode() { return materialCode; }
    public void setMaterialCode(String materialCode) { this.materialCode = materialCode; }
    public String getMaterialHasPhoto() { return materialHasPhoto; }
    public void setMaterialHasPhoto(String materialHasPhoto) { this.materialHasPhoto = materialHasPhoto; }
    public String getMaterialType() { return materialType; }
    public void setMaterialType(String materialType) { this.materialType = materialType; }
    public String getStationName() { return stationName; }
    public void setStationName(String stationName) { this.stationName = stationName; }
    public String getSzcreatedate() { return szcreatedate; }
    public void setSzcreatedate(String szcreatedate) { this.szcreatedate = szcreatedate; }
    public void setMaterialName(String materialName) { this.materialName = materialName; }
    public void setMaterialStatus(String materialStatus) { this.materialStatus = materialStatus; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public void setPhotsList(String photsList) { this.photsList = photsList; }
    public void setSizeType(String sizeType) { this.sizeType = sizeType; }
    public void setStationId(String stationId) { this.stationId = stationId; }
    public void setUserId(String userId) { this.userId = userId; }
}
