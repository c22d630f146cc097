/*
 * One Bluetooth device row with a name, a pairing status text and an address. Only the status can
 * change after construction, and the address has no getter.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class BlueTeeth implements Serializable {
    private String name;
    private String status;
    private String address;

    public BlueTeeth(String name, String status, String address) {
        this.name = name;
        this.status = status;
        this.address = address;
    }

    public String getName() { return name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
