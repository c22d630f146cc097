/*
 * Serializable bean for one material line: count, danwei, photo, type code, name and position, all
 * strings with plain getters and setters.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class MaterialListCount implements Serializable {
    /**
     * count is text, so sums or comparisons need parsing by the caller, and it is null until set.
     */
    private String count;
    private String danwei;
    private String materialPhoto;
    private String materialTypeCode;
    private String name;
    private String position;

    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getDanwei() { return danwei; }
    public void setDanwei(String danwei) { this.danwei = danwei; }
    public String getMaterialPhoto() { return materialPhoto; }
    public void setMaterialPhoto(String materialPhoto) { this.materialPhoto = materialPhoto; }
    public String getMaterialTypeCode() { return materialTypeCode; }
    public void setMaterialTypeCode(String materialTypeCode) { this.materialTypeCode = materialTypeCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
}
