/*
 * One route point, with latitude and longitude kept as strings.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class CarRote implements Serializable {
    private String latitude;
    private String longitude;

    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
}
