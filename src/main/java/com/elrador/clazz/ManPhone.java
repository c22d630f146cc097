/*
 * A contact entry holding a user name, a position and a phone number, all read-only strings.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class ManPhone implements Serializable {
    private String phone;
    private String position;
    private String userName;

    public String getPhone() { return phone; }
    public String getPosition() { return position; }
    public String getUserName() { return userName; }
}
