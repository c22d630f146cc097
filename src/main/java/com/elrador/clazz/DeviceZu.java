/*
 * Group record with an id and a name, serializable through java.io.Serializable.
 */
package com.elrador.clazz;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 小区分组
 */

public class DeviceZu implements Serializable {

    /**
     * Gson reads and writes these fields under the JSON keys groupCode and groupName rather than
     * the Java field names.
     */
    @SerializedName("groupCode")
    private String zuId;
    @SerializedName("groupName")
    private String zuName;

    public String getZuId() {
        return zuId;
    }

    public void setZuId(String zuId) {
        this.zuId = zuId;
    }

    public String getZuName() {
        return zuName;
    }

    public void setZuName(String zuName) {
        this.zuName = zuName;
    }
}
