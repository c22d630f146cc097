/*
 * An entry or exit record: the person's name and phone, an address, a status and the insert time
 * as text, all read-only strings.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class InOutRecord implements Serializable {
    private String address;
    private String insertTimeStr;
    private String phone;
    private String status;
    private String userName;

    public String getAddress() { return address; }
    public String getInsertTimeStr() { return insertTimeStr; }
    public String getPhone() { return phone; }
    public String getStatus() { return status; }
    public String getUserName() { return userName; }
}
