/*
 * Serializable entry with an id, a title, a photo URL, a link URL, and both an int stype and a
 * string type. stype, type and url have setters but no getters here, and stype reads 0 until it is
 * set.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class ZbTrain implements Serializable {
    private String id;
    private String photoUrl;
    private String title;
    private int stype;
    private String type;
    private String url;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setStype(int stype) { this.stype = stype; }
    public void setType(String type) { this.type = type; }
    public void setUrl(String url) { this.url = url; }
}
