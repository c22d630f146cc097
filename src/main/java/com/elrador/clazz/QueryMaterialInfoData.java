/*
 * Holds one material record as twenty-two String properties covering codes, category and name
 * pairs, specification, quantities, dates, origin, storage place, station and unit data. Values
 * enter either all at once through the full constructor or one by one through the setters on an
 * empty instance, and leave through the matching getters. Nothing is parsed, validated or derived:
 * each getter returns the reference its setter or the constructor stored, including null.
 * Implementing Serializable lets an instance be written and read back through Java object
 * serialization.
 */
package com.elrador.clazz;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure; adding,
 * removing or retyping a field changes that value, and instances serialized before the change then
 * fail to deserialize with an InvalidClassException.
 */
public class QueryMaterialInfoData implements Serializable {

    private String materialCode;  //物资代码
    /**
     * Category A, category B, material name and specification each come as a code field plus a
     * text field; the class stores both sides as given and never checks that a code matches its
     * text, so callers must set them together.
     */
    private String materialTypeACode;  //物资A类代码
    private String materialTypeA;   //物资A类
    private String materialTypeBCode; //物资B类代码
    private String materialTypeB;  //物资B类
    private String materialNameCode;   //物资名称代码
    private String materialName;  //物资名称
    private String materialSpecificationCode;  //规格型号代码
    /**
     * Free-form parameter text kept beside the specification fields; no relation between it and
     * materialSpecification is enforced here.
     */
    private String sizeParam;         //参数
    private String materialSpecification;    //规格型号
    /**
     * Quantities are kept as text, so any arithmetic needs the caller to parse them; a null, empty
     * or non-numeric value passes through unchanged and only fails at that parse.
     */
    private String materialCount;     //数量
    /**
     * Dates stay raw strings with no format check; sorting or comparing them as strings matches
     * chronological order only when every value uses the same fixed-width, year-first layout.
     */
    private String materialProductDate;   //生产日期
    private String materialMainCycle;   //主要周期
    /**
     * Stored independently of materialProductDate and materialMainCycle; the class never computes
     * the expiry from them.
     */
    private String materialExpiration;   //物资有效期至
    private String materialSource;    //货物产地
    private String storeAddress;  //存放地点
    private String stationId; //营业厅ID
    /**
     * The base unit and the assistant-unit fields form one group, but assistunitCount is never
     * computed here from materialCount and assistunitSpecification, so a caller changing one
     * quantity must update the others itself.
     */
    private String unit;      //单位
    private String assistunit;        //辅助单位
    private String assistunitCount;   //辅助数量
    private String assistunitSpecification;   //辅助换算规格
    private String manyunitCount;     //多单位数量

    /**
     * @return 物资代码
     */
    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    /**
     * @return 物资A类代码
     */
    public String getMaterialTypeACode() {
        return materialTypeACode;
    }

    public void setMaterialTypeACode(String materialTypeACode) {
        this.materialTypeACode = materialTypeACode;
    }

    /**
     * @return 物资A类
     */
    public String getMaterialTypeA() {
        return materialTypeA;
    }

    public void setMaterialTypeA(String materialTypeA) {
        this.materialTypeA = materialTypeA;
    }

    /**
     * @return 物资B类代码
     */
    public String getMaterialTypeBCode() {
        return materialTypeBCode;
    }

    public void setMaterialTypeBCode(String materialTypeBCode) {
        this.materialTypeBCode = materialTypeBCode;
    }

    /**
     * @return 物资B类
     */
    public String getMaterialTypeB() {
        return materialTypeB;
    }

    public void setMaterialTypeB(String materialTypeB) {
        this.materialTypeB = materialTypeB;
    }

    /**
     * @return 物资名称代码
     */
    public String getMaterialNameCode() {
        return materialNameCode;
    }

    public void setMaterialNameCode(String materialNameCode) {
        this.materialNameCode = materialNameCode;
    }

    /**
     * @return 物资名称
     */
    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    /**
     * @return 规格型号代码
     */
    public String getMaterialSpecificationCode() {
        return materialSpecificationCode;
    }

    public void setMaterialSpecificationCode(String materialSpecificationCode) {
        this.materialSpecificationCode = materialSpecificationCode;
    }

    /**
     * @return 参数
     */
    public String getSizeParam() {
        return sizeParam;
    }

    public void setSizeParam(String sizeParam) {
        this.sizeParam = sizeParam;
    }

    /**
     * @return 规格型号
     */
    public String getMaterialSpecification() {
        return materialSpecification;
    }

    public void setMaterialSpecification(String materialSpecification) {
        this.materialSpecification = materialSpecification;
    }

    /**
     * @return 数量
     */
    public String getMaterialCount() {
        return materialCount;
    }

    public void setMaterialCount(String materialCount) {
        this.materialCount = materialCount;
    }

    /**
     * @return 生产日期
     */
    public String getMaterialProductDate() {
        return materialProductDate;
    }

    public void setMaterialProductDate(String materialProductDate) {
        this.materialProductDate = materialProductDate;
    }

    /**
     * @return 主要周期
     */
    public String getMaterialMainCycle() {
        return materialMainCycle;
    }

    public void setMaterialMainCycle(String materialMainCycle) {
        this.materialMainCycle = materialMainCycle;
    }

    /**
     * @return 物资有效期
     */
    public String getMaterialExpiration() {
        return materialExpiration;
    }

    public void setMaterialExpiration(String materialExpiration) {
        this.materialExpiration = materialExpiration;
    }

    /**
     * @return 货物产地
     */
    public String getMaterialSource() {
        return materialSource;
    }

    public void setMaterialSource(String materialSource) {
        this.materialSource = materialSource;
    }

    /**
     * @return 存放地点
     */
    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    /**
     * @return 营业厅ID
     */
    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    /**
     * @return 单位
     */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * @return 辅助单位
     */
    public String getAssistunit() {
        return assistunit;
    }

    public void setAssistunit(String assistunit) {
        this.assistunit = assistunit;
    }

    /**
     * @return 辅助数量
     */
    public String getAssistunitCount() {
        return assistunitCount;
    }

    public void setAssistunitCount(String assistunitCount) {
        this.assistunitCount = assistunitCount;
    }

    /**
     * @return 辅助换算规格
     */
    public String getAssistunitSpecification() {
        return assistunitSpecification;
    }

    public void setAssistunitSpecification(String assistunitSpecification) {
        this.assistunitSpecification = assistunitSpecification;
    }

    /**
     * @return 多单位数量
     */
    public String getManyunitCount() {
        return manyunitCount;
    }

    public void setManyunitCount(String manyunitCount) {
        this.manyunitCount = manyunitCount;
    }

    /**
     * Assigns each argument to the field of the same name. All twenty-two parameters are Strings
     * and purely positional, so swapping two of them, for example sizeParam and
     * materialSpecification, still compiles and stores each value in the other field; check the
     * order against the field list whenever a property is added or removed.
     */
    public QueryMaterialInfoData(String materialCode, String materialTypeACode, String materialTypeA,
                                 String materialTypeBCode, String materialTypeB, String materialNameCode, String materialName,
                                 String materialSpecificationCode, String sizeParam,
                                 String materialSpecification, String materialCount, String materialProductDate,
                                 String materialMainCycle, String materialExpiration, String materialSource, String storeAddress,
                                 String stationId, String unit, String assistunit, String assistunitCount,
                                 String assistunitSpecification, String manyunitCount) {
        this.materialCode = materialCode;
        this.materialTypeACode = materialTypeACode;
        this.materialTypeA = materialTypeA;
        this.materialTypeBCode = materialTypeBCode;
        this.materialTypeB = materialTypeB;
        this.materialNameCode = materialNameCode;
        this.materialName = materialName;
        this.materialSpecificationCode = materialSpecificationCode;
        this.sizeParam = sizeParam;
        this.materialSpecification = materialSpecification;
        this.materialCount = materialCount;
        this.materialProductDate = materialProductDate;
        this.materialMainCycle = materialMainCycle;
        this.materialExpiration = materialExpiration;
        this.materialSource = materialSource;
        this.storeAddress = storeAddress;
        this.stationId = stationId;
        this.unit = unit;
        this.assistunit = assistunit;
        this.assistunitCount = assistunitCount;
        this.assistunitSpecification = assistunitSpecification;
        this.manyunitCount = manyunitCount;
    }

    /**
     * Leaves every field null until the setters fill it; a getter called first returns null.
     */
    public QueryMaterialInfoData() {
    }
}
