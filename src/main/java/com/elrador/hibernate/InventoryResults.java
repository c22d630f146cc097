/*
 * Holds one row of a stock-check comparison as a serializable bean, with every instance field a
 * private String reached through its own getter and setter. No method reads any field but its own.
 * Several facts appear twice, as a recorded value and a current one: materialCount and
 * currentMaterialCount, storeAddress and currentStoreAddress, materialState and
 * currentMaterialState, orgId and currentOrgId. These pairs sit next to the two comparison flags.
 * The class computes nothing, so whatever fills it must set both sides and the flags, and any
 * field never set reads back as null.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class InventoryResults implements Serializable {
	/**
	 * Fixed at 1L, so instances serialized before a field is added or removed still deserialize:
	 * added fields come back null and removed ones are dropped. Changing this number makes earlier
	 * serialized streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 比对结果ID
	 */
	private String id; 
	/**
	 * 任务ID 
	 */
	private String taskId;   
	/**
	 * 物料ID 
	 */
	private String materialId;  
	/**
	 * 物料编码 
	 */
	private String materialCode; 
	/**
	 * 物料名称 
	 */
	private String materialName; 
	
	/**
	 * 实物库存 
	 */
	private String assistunitcount; 
	/**
	 * 库房地址 
	 */
	private String storeAddress; 
	
	/**
	 * 物料生产日期  
	 */
	private String materialProductDate;
	/**
	 * 物料主周期
	 */
	private String materialMainCycle;
	/**
	 * 物料最近保存日期 
	 */
	private String materialLastKeepDate;
	/**
	 * 物料有效期  
	 */
	private String materialExpiration;
	/**
	 * 物料来源  
	 */
	private String materialSource;
	/**
	 * 物料状态 
	 */
	private String materialState;
	/**
	 * 系统比对结果：是否存在
	 */
	private String isThereAnyExistence;
	/**
	 * 系统比对结果：是否一致
	 */
	private String isItConsistent;
	/**
	 * 当前物料数量
	 */
	private String currentMaterialCount;
	
	
	/**
	 * 当前库房地址 
	 */
	private String currentStoreAddress;
	
	
	/**
	 * 当前物料状态 
	 */
	private String currentMaterialState;
	/**
	 * 质检日期  
	 */
	private String inventoryDate;
	
	
	/**
	 * 质检人姓名
	 */
	private String inventoryUserName;
	/**
	 * 任务说明
	 */
	private String taskDesc;
	
	
	/**
	 * 当前盘库结果
	 */
	private String materialResult;
	
	/**
	 * 当前实物所在区ID 
	 */
	private String currentOrgId;
	
	
	/**
	 * 实物所在区ID 
	 */
	private String orgId;
	
	/**
	 * Plain text with no check on its form; it is read and written only through
	 * getMaterialTypeCode and setMaterialTypeCode below.
	 */
	private String materialTypeCode;
	
	
	/**
	 * Returns szinventoryDatetime, a String held apart from inventoryDatetime and inventoryDate;
	 * setting one of the three leaves the others untouched, so a caller that reads more than one
	 * must fill each itself.
	 */
	public String getSzinventoryDatetime() {
		return szinventoryDatetime;
	}
	public void setSzinventoryDatetime(String szinventoryDatetime) {
		this.szinventoryDatetime = szinventoryDatetime;
	}
	/**
	 * Declared after the accessors that use it; Java resolves a field by name anywhere in the
	 * class body, so this placement has no effect.
	 */
	private String szinventoryDatetime;
	
	
	
	public String getMaterialTypeCode() {
		return materialTypeCode;
	}
	public void setMaterialTypeCode(String materialTypeCode) {
		this.materialTypeCode = materialTypeCode;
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
	public String getAssistunitcount() {
		return assistunitcount;
	}
	public void setAssistunitcount(String assistunitcount) {
		this.assistunitcount = assistunitcount;
	}
	public String getStoreAddress() {
		return storeAddress;
	}
	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}
	public String getMaterialProductDate() {
		return materialProductDate;
	}
	public void setMaterialProductDate(String materialProductDate) {
		this.materialProductDate = materialProductDate;
	}
	public String getMaterialMainCycle() {
		return materialMainCycle;
	}
	public void setMaterialMainCycle(String materialMainCycle) {
		this.materialMainCycle = materialMainCycle;
	}
	public String getMaterialLastKeepDate() {
		return materialLastKeepDate;
	}
	public void setMaterialLastKeepDate(String materialLastKeepDate) {
		this.materialLastKeepDate = materialLastKeepDate;
	}
	public String getMaterialExpiration() {
		return materialExpiration;
	}
	public void setMaterialExpiration(String materialExpiration) {
		this.materialExpiration = materialExpiration;
	}
	public String getMaterialSource() {
		return materialSource;
	}
	public void setMaterialSource(String materialSource) {
		this.materialSource = materialSource;
	}
	public String getMaterialState() {
		return materialState;
	}
	public void setMaterialState(String materialState) {
		this.materialState = materialState;
	}
	/**
	 * Returns the existence flag exactly as a caller stored it; nothing here derives it from the
	 * recorded and current values, and it is null until setIsThereAnyExistence runs.
	 */
	public String getIsThereAnyExistence() {
		return isThereAnyExistence;
	}
	public void setIsThereAnyExistence(String isThereAnyExistence) {
		this.isThereAnyExistence = isThereAnyExistence;
	}
	/**
	 * Like the existence flag, this is a stored String, not something computed here from
	 * materialState against currentMaterialState or from any other pair.
	 */
	public String getIsItConsistent() {
		return isItConsistent;
	}
	public void setIsItConsistent(String isItConsistent) {
		this.isItConsistent = isItConsistent;
	}
	/**
	 * Both this count and materialCount are text, so comparing them needs parsing by the caller;
	 * "10" and "8" give a shortfall of 2 only after Integer.parseInt, which throws
	 * NumberFormatException on null or on text such as "8.5".
	 */
	public String getCurrentMaterialCount() {
		return currentMaterialCount;
	}
	public void setCurrentMaterialCount(String currentMaterialCount) {
		this.currentMaterialCount = currentMaterialCount;
	}
	public String getCurrentStoreAddress() {
		return currentStoreAddress;
	}
	public void setCurrentStoreAddress(String currentStoreAddress) {
		this.currentStoreAddress = currentStoreAddress;
	}
	public String getCurrentMaterialState() {
		return currentMaterialState;
	}
	public void setCurrentMaterialState(String currentMaterialState) {
		this.currentMaterialState = currentMaterialState;
	}
	public String getInventoryDate() {
		return inventoryDate;
	}
	public void setInventoryDate(String inventoryDate) {
		this.inventoryDate = inventoryDate;
	}
	public String getInventoryUserName() {
		return inventoryUserName;
	}
	public void setInventoryUserName(String inventoryUserName) {
		this.inventoryUserName = inventoryUserName;
	}
	public String getTaskDesc() {
		return taskDesc;
	}
	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}
	public String getMaterialResult() {
		return materialResult;
	}
	public void setMaterialResult(String materialResult) {
		this.materialResult = materialResult;
	}
	/**
	 * Independent of getOrgId: setting either one leaves the other as it was, so the two differ
	 * only if a caller stored different values.
	 */
	public String getCurrentOrgId() {
		return currentOrgId;
	}
	public void setCurrentOrgId(String currentOrgId) {
		this.currentOrgId = currentOrgId;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	
	
	
	/**
	 * The backing fields for this accessor pair and the next three are declared at the bottom of
	 * the class, which Java accepts just as it does for szinventoryDatetime.
	 */
	public String getMaterialCount() {
		return materialCount;
	}
	public void setMaterialCount(String materialCount) {
		this.materialCount = materialCount;
	}

	public String getInventoryDatetime() {
		return inventoryDatetime;
	}
	public void setInventoryDatetime(String inventoryDatetime) {
		this.inventoryDatetime = inventoryDatetime;
	}
	public String getInventoryUserId() {
		return inventoryUserId;
	}
	public void setInventoryUserId(String inventoryUserId) {
		this.inventoryUserId = inventoryUserId;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	/**
	 * 库存量
	 */
	private String materialCount;
	/**
	 * 质检时间 
	 */
	private String inventoryDatetime;
	/**
	 * 质检人ID
	 */
	private String inventoryUserId;
	/**
	 * 所在部门名称
	 */
	private String orgName;
	

	
}
