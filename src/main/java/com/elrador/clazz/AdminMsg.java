/*
 * Plain holder of whole-number counts for a header section, grouped by the existing field
 * comments, with a getter and setter for each field.
 */
package com.elrador.clazz;

//这是里面头部的数据   目前只有数量
public class AdminMsg {
    /**
     * Every count is a primitive int, so it reads 0 until set rather than null.
     */
    private int xunchaOkReat;// 巡查到位人员/辖区总人数
    private int persionNowSum;// 当前勤务人数
    private int xunchaNowSum;// 当前执勤的车辆总数
    private int patrollNowSum;// 当前打卡巡逻人员
    private int materialSum;// 巡逻物资总数
    private int patrollSum;// 巡逻人员
    private int xunchaNot;// 待巡查车辆
    private int xunchaNotReat;// 待巡查人员/总人数
    private int xunchaOk;// 今日已巡查车辆
    private int xunhaOkReat;// 今日已巡查人员/总人数
    private int yangansum;//样点数量
    private int xunchaSum;//巡检执勤  里面的  巡查
    private int stationSum;//巡检执勤  里面的  点位
    private int patrollerstutsSum;//巡检执勤  里面的  巡检情况

    /**
     * The four fields from here through yangan2Sum form the inspection duty group described in
     * their comments.
     */
    private int outAUSignSum;//巡检执勤  里面的  出勤率
    private int UpAuSignSum;//巡检执勤  里面的  上岗率
    private int xunchaEndSum;//巡检执勤  里面的  巡查情况
    private int yangan2Sum;//巡检执勤  里面的  样点巡检

    /**
     * These four fields all carry the same comment, so only their names tell them apart.
     */
    private int persionSum;//便民服务 数量
    private int patrollersSum;//便民服务 数量
    private int suppliesSum;//便民服务 数量
    private int thanSum;//便民服务 数量


    /**
     * Getters and setters below do not follow the field order; each pair still matches the field
     * of the same name.
     */
    public int getXunchaOkReat() {
        return xunchaOkReat;
    }

    /**
     * Setters store the value as given, with no range check, so a negative or overflowed count
     * passes through unchanged.
     */
    public void setXunchaOkReat(int xunchaOkReat) {
        this.xunchaOkReat = xunchaOkReat;
    }

    public int getPersionNowSum() {
        return persionNowSum;
    }

    public void setPersionNowSum(int persionNowSum) {
        this.persionNowSum = persionNowSum;
    }

    public int getXunchaNowSum() {
        return xunchaNowSum;
    }

    public void setXunchaNowSum(int xunchaNowSum) {
        this.xunchaNowSum = xunchaNowSum;
    }

    public int getPatrollNowSum() {
        return patrollNowSum;
    }

    public void setPatrollNowSum(int patrollNowSum) {
        this.patrollNowSum = patrollNowSum;
    }

    public int getMaterialSum() {
        return materialSum;
    }

    public void setMaterialSum(int materialSum) {
        this.materialSum = materialSum;
    }

    public int getPatrollSum() {
        return patrollSum;
    }

    public void setPatrollSum(int patrollSum) {
        this.patrollSum = patrollSum;
    }

    public int getXunchaNot() {
        return xunchaNot;
    }

    public void setXunchaNot(int xunchaNot) {
        this.xunchaNot = xunchaNot;
    }

    public int getXunchaNotReat() {
        return xunchaNotReat;
    }

    public void setXunchaNotReat(int xunchaNotReat) {
        this.xunchaNotReat = xunchaNotReat;
    }

    public int getXunchaOk() {
        return xunchaOk;
    }

    public void setXunchaOk(int xunchaOk) {
        this.xunchaOk = xunchaOk;
    }

    public int getXunhaOkReat() {
        return xunhaOkReat;
    }

    public void setXunhaOkReat(int xunhaOkReat) {
        this.xunhaOkReat = xunhaOkReat;
    }

    public int getXunchaEndSum() {
        return xunchaEndSum;
    }

    public void setXunchaEndSum(int xunchaEndSum) {
        this.xunchaEndSum = xunchaEndSum;
    }

    public int getYangan2Sum() {
        return yangan2Sum;
    }

    public void setYangan2Sum(int yangan2Sum) {
        this.yangan2Sum = yangan2Sum;
    }

    public int getUpAuSignSum() {
        return UpAuSignSum;
    }

    /**
     * No this. prefix is needed because the field name starts with an upper-case U while the
     * parameter starts with a lower-case u.
     */
    public void setUpAuSignSum(int upAuSignSum) {
        UpAuSignSum = upAuSignSum;
    }

    public int getOutAUSignSum() {
        return outAUSignSum;
    }

    public void setOutAUSignSum(int outAUSignSum) {
        this.outAUSignSum = outAUSignSum;
    }

    public int getPatrollerstutsSum() {
        return patrollerstutsSum;
    }

    public void setPatrollerstutsSum(int patrollerstutsSum) {
        this.patrollerstutsSum = patrollerstutsSum;
    }

    public int getXunchaSum() {
        return xunchaSum;
    }

    public void setXunchaSum(int xunchaSum) {
        this.xunchaSum = xunchaSum;
    }

    public int getStationSum() {
        return stationSum;
    }

    public void setStationSum(int stationSum) {
        this.stationSum = stationSum;
    }

    public int getYangansum() {
        return yangansum;
    }

    public void setYangansum(int yangansum) {
        this.yangansum = yangansum;
    }

    public int getPersionSum() {
        return persionSum;
    }

    public void setPersionSum(int persionSum) {
        this.persionSum = persionSum;
    }

    public int getPatrollersSum() {
        return patrollersSum;
    }

    public void setPatrollersSum(int patrollersSum) {
        this.patrollersSum = patrollersSum;
    }

    public int getSuppliesSum() {
        return suppliesSum;
    }

    public void setSuppliesSum(int suppliesSum) {
        this.suppliesSum = suppliesSum;
    }

    public int getThanSum() {
        return thanSum;
    }

    public void setThanSum(int thanSum) {
        this.thanSum = thanSum;
    }
}
