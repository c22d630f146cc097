/*
 * Serializable bean holding one parameter as three strings, code, type and value, each with a
 * plain getter and setter.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaParam implements Serializable {
    private String paramCode;
    private String paramType;
    /**
     * Stays text whatever paramType says; no conversion or check happens here.
     */
    private String paramValue;

    public String getParamCode() { return paramCode; }
    public void setParamCode(String paramCode) { this.paramCode = paramCode; }
    public String getParamType() { return paramType; }
    public void setParamType(String paramType) { this.paramType = paramType; }
    public String getParamValue() { return paramValue; }
    public void setParamValue(String paramValue) { this.paramValue = paramValue; }
}
