/*
 * Holds one material record as a serializable bean. It carries identity and location (materialId,
 * orderId, orgId, stationId, storeAddress), description, counts and units as Strings, and
 * lifecycle dates as java.sql.Timestamp. Two dates also have String twins, szmaterialProductDate
 * and szmaterialLastKeepDate, and a bChecked flag has a setter that returns the object for
 * chaining. No accessor touches any field but its own, so the Timestamp and String forms of a date
 * agree only when the caller sets both.
 */
package com.elrador.hibernate;

import java.io.Serializable;
import java.sql.Timestamp;

public class UaMaterial implements Serializable {
	/**
	 * Kept at 1L so serialized records still deserialize after fields change; changing it makes
	 * earlier streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts false in every new instance because Java zero-initialises boolean fields; no other
	 * field depends on it.
	 */
	private boolean bChecked;
	/**
	 * With the name isbChecked, java.beans.Introspector reports a read-only property called
	 * bChecked, because setbChecked returns UaMaterial rather than void.
	 */
	public boolean isbChecked() {
		return bChecked;
	}

	/**
	 * Returns this, so a call like material.setbChecked(true).getMaterialId() can follow in one
	 * expression.
	 */
	public UaMaterial setbChecked(boolean bChecked) {
		this.bChecked = bChecked;
		return this;
	}

	/**
	 * Text twins of materialLastKeepDate and materialProductDate; setting the Timestamp versions
	 * does not fill these, so each pair can disagree or be half null.
	 */
	private String szmaterialLastKeepDate;
	private String szmaterialProductDate;
	
	public String getSzmaterialLastKeepDate() {
		return szmaterialLastKeepDate;
	}

	public void setSzmaterialLastKeepDate(String szmaterialLastKeepDate) {
		this.szmaterialLastKeepDate = szmaterialLastKeepDate;
	}

	public String getSzmaterialProductDate() {
		return szmaterialProductDate;
	}

	public void setSzmaterialProductDate(String szmaterialProductDate) {
		this.szmaterialProductDate = szmaterialProductDate;
	}

	private String materialTypeName;

	public String getMaterialTypeName() {
		return materialTypeName;
	}

	public void setMaterialTypeName(String materialTypeName) {
		this.materialTypeName = materialTypeName;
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

	/**
	 * materialCount is text: parsing "12" yields 12, while null or "12 kg" makes Integer.parseInt
	 * throw NumberFormatException, so callers that need a number must handle both.
	 */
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

	/**
	 * Returns the stored Timestamp itself, and changing it through setTime alters this record; the
	 * same is true of every Timestamp getter in this class.
	 */
	public Timestamp getMaterialProductDate() {
		return materialProductDate;
	}

	public void setMaterialProductDate(Timestamp materialProductDate) {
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

	public Timestamp getMaterialLastKeepDate() {
		return materialLastKeepDate;
	}

	public void setMaterialLastKeepDate(Timestamp materialLastKeepDate) {
		this.materialLastKeepDate = materialLastKeepDate;
	}

	public Timestamp getMaterialLastCheckDate() {
		return materialLastCheckDate;
	}

	public void setMaterialLastCheckDate(Timestamp materialLastCheckDate) {
		this.materialLastCheckDate = materialLastCheckDate;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Timestamp getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public Timestamp getOutDate() {
		return outDate;
	}

	public void setOutDate(Timestamp outDate) {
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
// ==========================================================================================================
	private String materialId; 			//物料ID
	private String orderId;  			//履历ID
	private String orgId;  				//实物所在区id
	private String materialCode;  		//物料编码
	/**
	 * Nothing in this class enforces uniqueness or any link between materialCode and
	 * materialNumber; both are free text.
	 */
	private String materialNumber;  	//物料存放编号
// ==========================================================================================================
	private String materialName;		// 物料名称
	private String materialSpecification;  // 物料规格
	private String materialCount;  		// 物料数量
	private String materialTypeA;  		// 物料所属分类A
	private String materialTypeB;  		// 物料所属分类B
	private String materialMainCycle;  	// 物料主周期
	private String materialStatus;  	// 物料当前状态
	/**
	 * Timestamp.equals(Object) returns false when given a plain java.util.Date, so compare these
	 * dates by getTime() or against another Timestamp.
	 */
	private Timestamp materialProductDate; 	// 物料生产日期
	private String materialSource; 		// 物料来源
	private String materialExpiration; 	// 物料有效期
// ==========================================================================================================
	private Timestamp materialLastKeepDate; 		// 物料最近保存日期
	private Timestamp materialLastCheckDate; 		// 物料最近检查日期
	private String creator;  				// 操作人员
	private Timestamp createDate; 			// 创建日期
	private String storeAddress;  			// 库房地址
	private  Timestamp outDate; 		// 出库日期
// ==========================================================================================================
	private  String materialTo;			// 物料去向
	/**
	 * orgName and stationName sit beside orgId and stationId with no lookup between them, so
	 * changing an id leaves its name as it was.
	 */
	private String orgName;  	// 所在区名称
	private String stationId;  	// 站点ID
	private String stationName; // 站点名称
	
	private String unit;  	// 物料单位
	private String equipmentType;  	// 设备类型、备注、其他特征
	private String assistunitcount;  			 // 辅助物料数量 
	private String assistunit;  // 辅助物料单位  
	private String assistunitspecification;   // 辅助物料规格    
	/**
	 * Has no comment like its neighbours; it is a count stored as text with no check.
	 */
	private String manyunitcount;  
	
}
