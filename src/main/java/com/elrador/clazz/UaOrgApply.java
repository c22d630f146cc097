/*
 * Mutable bean for one organization-application row: user, six organization-list codes, station
 * attributes and coordinates, approval data, timestamps, a deletion flag and a remark, plus two
 * extra time-string fields. Every field is a String reached only through plain getters and
 * setters, with no validation, no check against the listed column widths and no conversion between
 * fields. Unlike QueryMaterialInfoData it does not implement Serializable.
 */
package com.elrador.clazz;

public class UaOrgApply {

    /**
     * id			varchar(32)			主键
     userId			varchar(32)			用户id
     orglst1			varchar(32)			营服id
     orglst2			varchar(32)			营维id
     orglst3			varchar(32)			网管
     orglst4			varchar(32)			装维
     orglst5			varchar(32)			片区代码
     orglst6			varchar(32)			地市代码
     stations			varchar(50)			部门id
     stationsAttribute			varchar(10)			部门id的属性
     stationsType			varchar(10)			部门id的类型
     stationsNature			varchar(32)			部门id的性质
     stationsAddress			varchar(255)			部门id的地址（使用逗号间隔）
     stationsLong			varchar(20)			部门id的经度
     stationsLait			varchar(20)			部门id的纬度
     approvalId			varchar(32)			审核人ID
     approvalPhoto			varchar(1024)			审核人图片
     insertTime			varchar(40)			插入时间
     updateTime			varchar(40)			更新时间
     del			varchar(1)			是否删除标记（0.未删除，1.已删除）
     msg			varchar(128)			审核备注信息
     */
    private String id;
    private String userId;
    /**
     * The six orglst fields are numbered slots whose meanings come only from the column list
     * above; their accessors differ only in the digit, so a wrong number compiles and stores the
     * value in another slot.
     */
    private String orglst1;
    private String orglst2;
    private String orglst3;
    private String orglst4;
    private String orglst5;
    private String orglst6;

    private String stations;
    private String stationsAttribute;
    private String stationsType;
    private String stationsNature;
    /**
     * The addresses are kept as one comma-joined string; splitting and joining is left to callers.
     */
    private String stationsAddress;
    /**
     * Longitude and latitude are text, so any distance or map work must parse them first; null or
     * malformed values only fail at that parse.
     */
    private String stationsLong;
    private String stationsLait;

    /**
     * approvalId, approvalPhoto and msg are set separately; nothing here ties a photo or remark to
     * a given approver.
     */
    private String approvalId;
    private String approvalPhoto;
    private String insertTime;
    private String updateTime;
    /**
     * The deletion flag is the text 0 or 1, not a boolean, so checks must compare strings, for
     * example "1".equals(getDel()), which also gives false when the flag is null.
     */
    private String del;
    private String msg;


    /**
     * insertTimeStr and updateTimeStr are absent from the column list and never derived from
     * insertTime or updateTime in this class; nothing here keeps the two pairs in step.
     */
    private String insertTimeStr;
    private String updateTimeStr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrglst1() {
        return orglst1;
    }

    public void setOrglst1(String orglst1) {
        this.orglst1 = orglst1;
    }

    public String getOrglst2() {
        return orglst2;
    }

    public void setOrglst2(String orglst2) {
        this.orglst2 = orglst2;
    }

    public String getOrglst3() {
        return orglst3;
    }

    public void setOrglst3(String orglst3) {
        this.orglst3 = orglst3;
    }

    public String getOrglst4() {
        return orglst4;
    }

    public void setOrglst4(String orglst4) {
        this.orglst4 = orglst4;
    }

    public String getOrglst5() {
        return orglst5;
    }

    public void setOrglst5(String orglst5) {
        this.orglst5 = orglst5;
    }

    public String getOrglst6() {
        return orglst6;
    }

    public void setOrglst6(String orglst6) {
        this.orglst6 = orglst6;
    }

    public String getStations() {
        return stations;
    }

    public void setStations(String stations) {
        this.stations = stations;
    }

    public String getStationsAttribute() {
        return stationsAttribute;
    }

    public void setStationsAttribute(String stationsAttribute) {
        this.stationsAttribute = stationsAttribute;
    }

    public String getStationsType() {
        return stationsType;
    }

    public void setStationsType(String stationsType) {
        this.stationsType = stationsType;
    }

    public String getStationsNature() {
        return stationsNature;
    }

    public void setStationsNature(String stationsNature) {
        this.stationsNature = stationsNature;
    }

    public String getStationsAddress() {
        return stationsAddress;
    }

    public void setStationsAddress(String stationsAddress) {
        this.stationsAddress = stationsAddress;
    }

    public String getStationsLong() {
        return stationsLong;
    }

    public void setStationsLong(String stationsLong) {
        this.stationsLong = stationsLong;
    }

    public String getStationsLait() {
        return stationsLait;
    }

    public void setStationsLait(String stationsLait) {
        this.stationsLait = stationsLait;
    }

    public String getApprovalPhoto() {
        return approvalPhoto;
    }

    public void setApprovalPhoto(String approvalPhoto) {
        this.approvalPhoto = approvalPhoto;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDel() {
        return del;
    }

    /**
     * Accepts any string, including null or values other than 0 and 1.
     */
    public void setDel(String del) {
        this.del = del;
    }

    public String getApprovalId() {
        return approvalId;
    }

    public void setApprovalId(String approvalId) {
        this.approvalId = approvalId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInsertTimeStr() {
        return insertTimeStr;
    }

    public void setInsertTimeStr(String insertTimeStr) {
        this.insertTimeStr = insertTimeStr;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }
}
