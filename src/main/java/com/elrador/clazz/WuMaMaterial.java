/*
 * Holds one material record as a mutable bean. Every field is a String, including counts,
 * quantities and dates, and each field has a plain getter and setter. The accessors do no
 * validation, conversion or defaulting. Fields stay null until something calls their setter, so
 * callers must handle null for any field that was never filled. Number-like text must be parsed by
 * the caller, because nothing here checks that it is numeric. The class implements Serializable
 * and all its fields are Strings, so an instance can go through Java serialization as a whole.
 */
package com.elrador.clazz;

import java.io.Serializable;

/**
 * No constructor is declared, so only the implicit no-argument one exists. Objects start empty and
 * are filled field by field.
 */
public class WuMaMaterial implements Serializable {
    /**
     * The id is kept as text, so any comparison between ids is a string comparison: "10" orders
     * before "9".
     */
    private String materialId;// 物料Id
    private String orderId;// 工单ID
    private String orgId;// 机构Id
    private String materialCode;// 物料编码
    private String materialNumber;// 物料条码
    private String materialName;// 物料名称
    private String materialSpecification;// 物料规格
    /**
     * The count is text, so adding two records needs parsing first. Joining the raw strings "2"
     * and "3" gives "23" rather than 5.
     */
    private String materialCount;// 物料数量
    private String materialTypeA;// 物料大类
    private String materialTypeB;// 物料小类
    /**
     * The cycle has no unit field of its own, so its meaning depends entirely on the text the
     * setter received.
     */
    private String materialMainCycle;// 维护周期
    private String materialStatus;// 物料状态
    /**
     * Dates are stored exactly as the setter receives them. No parsing or range check happens, so
     * an empty or malformed date stays as given, and ordering two dates only works if the caller
     * converts them.
     */
    private String materialProductDate;// 生产日期
    private String materialSource;// 来源方式
    private String materialExpiration;// 有效日期
    private String materialLastKeepDate;// 上次保养日期
    private String materialLastCheckDate;// 上次检查日期
    private String creator;// 建档人
    private String createDate;// 建档日期
    private String storeAddress;
    /**
     * The outbound date is independent of createDate and the other dates, and nothing here keeps
     * them in any order relative to each other.
     */
    private String outDate; // 出库单日期
    private String materialTo;

    /**
     * Name fields sit beside their ids (orgName beside orgId, stationName beside stationId), but
     * each has its own setter. Setting one never updates the other, so the two can disagree.
     */
    private String orgName;
    private String stationName;
    private String stationId;
    private String equipmentType;

    /**
     * Free text carried with the record. Nothing in the class writes it except setMessage.
     */
    private String message;

    private String unit;
    private String materialPhoto;
    private String materialTypeCode;

    /**
     * The auxiliary-unit fields are independent strings and no conversion happens here. For
     * example, with manyunitcount "12" and materialCount "2", the caller must parse both and
     * multiply to get 24 in the second unit.
     */
    private String assistunitcount;// 辅助计量数量
    private String assistunit;// 辅助计量单位
    private String assistunitspecification;// 辅助计量规格
    private String manyunitcount;// 多计量数量：单位1换单位2的倍数

    /**
     * The outbound quantity is kept apart from materialCount. Nothing here subtracts one from the
     * other, so any remaining amount must be computed by the caller.
     */
    private String materialToCount;// 出库数量

    /**
     * The stock-count figures are three separate strings. Nothing derives profit or loss from
     * scanCount and materialCount, so whoever sets them must keep them consistent.
     */
    private String inventoryProfitCount;//盘盈数量
    private String inventoryLossesCount;//盘亏数量
    private String scanCount;//盘点扫码数量
    private String getMaterial;//领用时带的每个编号的物料数量

    /**
     * The type names run parallel to materialTypeA and materialTypeB but are set separately.
     * Changing a type code does not refresh its name.
     */
    private String materialTypeAName;//物料大类名称
    private String materialTypeBName;//物料小类名称
    /**
     * This combined text is stored on its own. Changing materialName or materialSpecification does
     * not rebuild it.
     */
    private String materialNameStr;//物料包含规格
    private String assistunitName;//辅计量单位名称

    /**
     * Every accessor in this class stores and returns the String reference as is, with no
     * trimming, copying or null check.
     */
    public String getMaterialTypeCode() {
        return materialTypeCode;
    }

    public void setMaterialTypeCode(String materialTypeCode) {
        this.materialTypeCode = materialTypeCode;
    }

    public String getMaterialPhoto() {
        return materialPhoto;
    }

    public void setMaterialPhoto(String materialPhoto) {
        this.materialPhoto = materialPhoto;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialNumber() {
        return materialNumber;
    }

    public void setMaterialNumber(String materialNumber) {
        this.materialNumber = materialNumber;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialSpecification() {
        return materialSpecification;
    }

    public void setMaterialSpecification(String materialSpecification) {
        this.materialSpecification = materialSpecification;
    }

    public String getMaterialCount() {
        return materialCount;
    }

    public void setMaterialCount(String materialCount) {
        this.materialCount = materialCount;
    }

    public String getMaterialTypeA() {
        return materialTypeA;
    }

    public void setMaterialTypeA(String materialTypeA) {
        this.materialTypeA = materialTypeA;
    }

    public String getMaterialTypeB() {
        return materialTypeB;
    }

    public void setMaterialTypeB(String materialTypeB) {
        this.materialTypeB = materialTypeB;
    }

    public String getMaterialMainCycle() {
        return materialMainCycle;
    }

    public void setMaterialMainCycle(String materialMainCycle) {
        this.materialMainCycle = materialMainCycle;
    }

    public String getMaterialStatus() {
        return materialStatus;
    }

    public void setMaterialStatus(String materialStatus) {
        this.materialStatus = materialStatus;
    }

    public String getMaterialProductDate() {
        return materialProductDate;
    }

    public void setMaterialProductDate(String materialProductDate) {
        this.materialProductDate = materialProductDate;
    }

    public String getMaterialSource() {
        return materialSource;
    }

    public void setMaterialSource(String materialSource) {
        this.materialSource = materialSource;
    }

    public String getMaterialExpiration() {
        return materialExpiration;
    }

    public void setMaterialExpiration(String materialExpiration) {
        this.materialExpiration = materialExpiration;
    }

    public String getMaterialLastKeepDate() {
        return materialLastKeepDate;
    }

    public void setMaterialLastKeepDate(String materialLastKeepDate) {
        this.materialLastKeepDate = materialLastKeepDate;
    }

    public String getMaterialLastCheckDate() {
        return materialLastCheckDate;
    }

    public void setMaterialLastCheckDate(String materialLastCheckDate) {
        this.materialLastCheckDate = materialLastCheckDate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getMaterialTo() {
        return materialTo;
    }

    public void setMaterialTo(String materialTo) {
        this.materialTo = materialTo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getAssistunitcount() {
        return assistunitcount;
    }

    public void setAssistunitcount(String assistunitcount) {
        this.assistunitcount = assistunitcount;
    }

    public String getAssistunit() {
        return assistunit;
    }

    public void setAssistunit(String assistunit) {
        this.assistunit = assistunit;
    }

    public String getAssistunitspecification() {
        return assistunitspecification;
    }

    public void setAssistunitspecification(String assistunitspecification) {
        this.assistunitspecification = assistunitspecification;
    }

    public String getManyunitcount() {
        return manyunitcount;
    }

    public void setManyunitcount(String manyunitcount) {
        this.manyunitcount = manyunitcount;
    }

    public String getMaterialToCount() {
        return materialToCount;
    }

    public void setMaterialToCount(String materialToCount) {
        this.materialToCount = materialToCount;
    }

    public String getInventoryProfitCount() {
        return inventoryProfitCount;
    }

    public void setInventoryProfitCount(String inventoryProfitCount) {
        this.inventoryProfitCount = inventoryProfitCount;
    }

    public String getInventoryLossesCount() {
        return inventoryLossesCount;
    }

    public void setInventoryLossesCount(String inventoryLossesCount) {
        this.inventoryLossesCount = inventoryLossesCount;
    }

    public String getScanCount() {
        return scanCount;
    }

    public void setScanCount(String scanCount) {
        this.scanCount = scanCount;
    }

    /**
     * The doubled "get" prefix comes from the field name getMaterial, so code that looks up this
     * value by property name uses "getMaterial".
     */
    public String getGetMaterial() {
        return getMaterial;
    }

    public void setGetMaterial(String getMaterial) {
        this.getMaterial = getMaterial;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMaterialTypeAName() {
        return materialTypeAName;
    }

    public void setMaterialTypeAName(String materialTypeAName) {
        this.materialTypeAName = materialTypeAName;
    }

    public String getMaterialTypeBName() {
        return materialTypeBName;
    }

    public void setMaterialTypeBName(String materialTypeBName) {
        this.materialTypeBName = materialTypeBName;
    }

    public String getMaterialNameStr() {
        return materialNameStr;
    }

    public void setMaterialNameStr(String materialNameStr) {
        this.materialNameStr = materialNameStr;
    }

    public String getAssistunitName() {
        return assistunitName;
    }

    public void setAssistunitName(String assistunitName) {
        this.assistunitName = assistunitName;
    }



}
