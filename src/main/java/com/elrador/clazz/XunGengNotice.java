/*
 * A patrol notice holding a name, an organization name and a place, all read-only strings.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class XunGengNotice implements Serializable {
    private String name;
    private String orgname;
    private String place;

    public String getName() { return name; }
    public String getOrgname() { return orgname; }
    public String getPlace() { return place; }
}
