/*
 * Carries one material record as plain String fields: category, codes, names, quantity, unit,
 * specification, date-like values, storage place and source. Every accessor simply stores or
 * returns its field, so no value is parsed, validated or checked against another, and all fields
 * start as null. Numeric and date fields keep whatever text the caller supplies.
 */
package com.elrador.clazz;

public class Material {

	/**
	 * 物资类别名称
	 */
	private String equipmentTypeName;
	/**
	 * 物资类别
	 */
	private String equipmentType;
	/**
	 * 次要关键词
	 */
	private String secondary_key;
	/**
	 * 物资编码
	 */
	private String materialTypeA;
	/**
	 * 物资编码名称
	 */
	private String materialTypeAName;
	/**
	 * 物资
	 */
	private String materialTypeB;
	/**
	 * 物资名称
	 */
	private String materialTypeBName;
	/**
	 * 物资类型
	 */
	private String materialTypeNameId;
	/**
	 * 物资名称
	 */
	private String materialTypeNameIdName;
	
	/**
	 * 物资数量
	 */
	private String number;
	
	/**
	 * Record identifier; nothing here generates it, so it stays null until setId is called.
	 */
	private String id;
	/**
	 * 物资编码
	 */
	private String material_code;
	
	/**单位*/
	private String unit;
	
	/**确保天数*/
	private String assistunit;

	
	/**起始期限*/
	private String assistunitcount;
	
	/**
	 * 规格型号
	 */
	private String assistunitspecification;
	
	/**结束日期*/
	private String manyunitcount;
	
	/**物资主期*/
	private String materialMainCycle;
	
	/**物资失效期*/
	private String materialExpiration;
	
	/**生产日期*/
	private String materialProductDate;
	
	/**仓库存放位置*/
	private String storeAddress;
	/**物资来源*/
	private String materialSource;
	
	
	
	
	/**
	 * No constructor is declared, so the implicit no-arg one is the only way to create an
	 * instance. The setters then fill it one field at a time, in any order.
	 */
	public String getEquipmentTypeName() {
		return equipmentTypeName;
	}
	public void setEquipmentTypeName(String equipmentTypeName) {
		this.equipmentTypeName = equipmentTypeName;
	}
	public String getMaterialTypeA() {
		return materialTypeA;
	}
	public void setMaterialTypeA(String materialTypeA) {
		this.materialTypeA = materialTypeA;
	}
	public String getMaterialTypeAName() {
		return materialTypeAName;
	}
	public void setMaterialTypeAName(String materialTypeAName) {
		this.materialTypeAName = materialTypeAName;
	}
	public String getMaterialTypeB() {
		return materialTypeB;
	}
	public void setMaterialTypeB(String materialTypeB) {
		this.materialTypeB = materialTypeB;
	}
	public String getMaterialTypeBName() {
		return materialTypeBName;
	}
	public void setMaterialTypeBName(String materialTypeBName) {
		this.materialTypeBName = materialTypeBName;
	}
	public String getMaterialTypeNameId() {
		return materialTypeNameId;
	}
	public void setMaterialTypeNameId(String materialTypeNameId) {
		this.materialTypeNameId = materialTypeNameId;
	}
	public String getMaterialTypeNameIdName() {
		return materialTypeNameIdName;
	}
	public void setMaterialTypeNameIdName(String materialTypeNameIdName) {
		this.materialTypeNameIdName = materialTypeNameIdName;
	}
	/**
	 * The quantity is returned as text, so a caller that needs arithmetic must parse it. For
	 * example, "12" parses to 12, but Integer.parseInt on null or "" throws NumberFormatException
	 * rather than yielding 0.
	 */
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Because the field name keeps its underscore, the accessors are getMaterial_code and
	 * setMaterial_code. JavaBean-based mapping sees the property as "material_code" rather than
	 * "materialCode".
	 */
	public String getMaterial_code() {
		return material_code;
	}
	public void setMaterial_code(String material_code) {
		this.material_code = material_code;
	}
	/**
	 * The same naming rule as material_code applies: the property is exposed as "secondary_key".
	 */
	public String getSecondary_key() {
		return secondary_key;
	}
	public void setSecondary_key(String secondary_key) {
		this.secondary_key = secondary_key;
	}
	public String getEquipmentType() {
		return equipmentType;
	}
	public void setEquipmentType(String equipmentType) {
		this.equipmentType = equipmentType;
	}
	public String getAssistunit() {
		return assistunit;
	}
	public void setAssistunit(String assistunit) {
		this.assistunit = assistunit;
	}
	public String getAssistunitcount() {
		return assistunitcount;
	}
	public void setAssistunitcount(String assistunitcount) {
		this.assistunitcount = assistunitcount;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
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
	public String getMaterialMainCycle() {
		return materialMainCycle;
	}
	public void setMaterialMainCycle(String materialMainCycle) {
		this.materialMainCycle = materialMainCycle;
	}
	/**
	 * Expiration, production date and the main-cycle value are plain strings. Comparing two of
	 * them orders them as text, not as dates, unless the caller parses them first.
	 */
	public String getMaterialExpiration() {
		return materialExpiration;
	}
	public void setMaterialExpiration(String materialExpiration) {
		this.materialExpiration = materialExpiration;
	}
	public String getMaterialProductDate() {
		return materialProductDate;
	}
	public void setMaterialProductDate(String materialProductDate) {
		this.materialProductDate = materialProductDate;
	}
	public String getStoreAddress() {
		return storeAddress;
	}
	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}
	public String getMaterialSource() {
		return materialSource;
	}
	public void setMaterialSource(String materialSource) {
		this.materialSource = materialSource;
	}
	
	
	
}
