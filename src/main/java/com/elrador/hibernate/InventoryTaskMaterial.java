/*
 * Holds one material entry inside a stock-check task as a serializable bean: taskId ties the row
 * to its task, and the other fields carry the material's code, name, counts, units, dates,
 * location and check outcome. Dates are java.sql.Timestamp objects. The check outcome is kept
 * twice, as the Integer state and the String szstate, with no code linking the two. Every accessor
 * only reads or replaces its own field, so any conversion, such as turning a Timestamp into the
 * String dates of InventoryResults, is left to the caller.
 */
package com.elrador.hibernate;

import java.io.Serializable;
import java.sql.Timestamp;

public class InventoryTaskMaterial implements Serializable {
	/**
	 * Kept at 1L so serialized rows survive added or removed fields; the Timestamp and Integer
	 * fields are Serializable themselves, which keeps the whole object serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id; // 主键ID
	private String taskId;   // 盘库任务ID
	/**
	 * Text form of the check state; setState does not touch it, so a caller that changes state and
	 * also shows szstate must update both.
	 */
	private String szstate; // 盘库状态文本
	public String getSzstate() {
		return szstate;
	}
	public void setSzstate(String szstate) {
		this.szstate = szstate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getMaterialId() {
		return materialId;
	}
	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}
	public String getMaterialCode() {
		return materialCode;
	}
	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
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
	public String getMaterialMainCycle() {
		return materialMainCycle;
	}
	public void setMaterialMainCycle(String materialMainCycle) {
		this.materialMainCycle = materialMainCycle;
	}
	public String getEquipmentType() {
		return equipmentType;
	}
	public void setEquipmentType(String equipmentType) {
		this.equipmentType = equipmentType;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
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
	public String getMaterialState() {
		return materialState;
	}
	public void setMaterialState(String materialState) {
		this.materialState = materialState;
	}
	public String getManyunitcount() {
		return manyunitcount;
	}
	public void setManyunitcount(String manyunitcount) {
		this.manyunitcount = manyunitcount;
	}

	/**
	 * Returns the stored Timestamp itself, not a copy, so calling setTime on the result changes
	 * this row's production date; the same holds for the last-keep, last-check and inventory date
	 * getters below.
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
	public String getStoreAddress() {
		return storeAddress;
	}
	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getInventoryUserId() {
		return inventoryUserId;
	}
	public void setInventoryUserId(String inventoryUserId) {
		this.inventoryUserId = inventoryUserId;
	}
	public Timestamp getInventoryDate() {
		return inventoryDate;
	}
	public void setInventoryDate(Timestamp inventoryDate) {
		this.inventoryDate = inventoryDate;
	}
	/**
	 * May be null, and assigning the result straight to an int unboxes it and throws
	 * NullPointerException when no state was set.
	 */
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public String getTaskDesc() {
		return taskDesc;
	}
	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}
	/**
	 * These fields come after all the accessors; Java allows this because a field is visible
	 * throughout its class body.
	 */
	private String materialId;  // 物料ID 
	private String materialCode; // 物料编码 
	private String materialName; // 物料名称 
	private String materialSpecification;  // 物料规格
	/**
	 * Counts are Strings here, so "3" + "2" concatenates to "32" unless both are parsed to numbers
	 * first.
	 */
	private String materialCount; //物料数量 
	private String materialMainCycle;  // 物料主周期
	private String equipmentType;  // 设备类型、备注、其他特征  
	private String unit;  // 物料单位 
	/**
	 * Unlike its neighbours this field has no comment; it is text like the other counts and is
	 * stored without any check.
	 */
	private String assistunitcount;  
	private String assistunit;  // 辅助物料单位  
	private String assistunitspecification;  // 辅助物料规格   
	private String materialState; // 物料状态  
	private String manyunitcount; // 份数
	private Timestamp materialProductDate;  // 物料生产日期
	private String materialSource; // 物料来源 
	private String materialExpiration;  // 物料有效期
	private Timestamp materialLastKeepDate; // 物料最近保存日期 
	private Timestamp materialLastCheckDate; // 物料最近检查日期 
	private String storeAddress;  // 库房地址
	private String orgId;   // 实物所在区ID 
	private String inventoryUserId; // 盘库人ID
	private Timestamp inventoryDate; // 盘库时间 
	private Integer state;  // 当前盘库结果 
	private String taskDesc; // 任务说明
}
