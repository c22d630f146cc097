/*
 * Plain holder for one detail entry. The int fields id and bpass read 0 until set. The String
 * fields desci, storey, battery and state read null until set, so any numeric or status meaning in
 * battery or state is left to the caller to parse.
 */
package com.elrador.clazz;

public class YanGpsDetail {
    private int id;
    private int bpass;
    private String desci;
    private String storey;
    private String battery;
    private String state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBpass() {
        return bpass;
    }

    public void setBpass(int bpass) {
        this.bpass = bpass;
    }

    public String getDesci() {
        return desci;
    }

    public void setDesci(String desci) {
        this.desci = desci;
    }

    public String getStorey() {
        return storey;
    }

    public void setStorey(String storey) {
        this.storey = storey;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
