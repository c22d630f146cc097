// Stand-in for Baidu's LocationClientOption. Only the coordinate type, the scan span and the
// address flag change what LocationClient reports; the other settings are kept as given.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode m) {
    }

    public void setCoorType(String t) {
        coorType = t;
    }

    public void setScanSpan(int ms) {
        scanSpan = ms;
    }

    public void setIsNeedAddress(boolean b) {
        needAddress = b;
    }

    public void setOpenGps(boolean b) {
    }

    public void setIsNeedLocationDescribe(boolean b) {
    }

    public void setNeedDeviceDirect(boolean b) {
    }

    public void setLocationNotify(boolean b) {
    }

    public void setIgnoreKillProcess(boolean b) {
    }

    public void setIsNeedLocationPoiList(boolean b) {
    }

    public void SetIgnoreCacheException(boolean b) {
    }

    public void setIsNeedAltitude(boolean b) {
    }

    public void setEnableSimulateGps(boolean b) {
    }
}
