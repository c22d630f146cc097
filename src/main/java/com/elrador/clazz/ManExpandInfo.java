/*
 * A named group with an id, holding a list of ManChildInfo people. The list is returned as it is,
 * not copied.
 */
package com.elrador.clazz;

import java.io.Serializable;
import java.util.List;

public class ManExpandInfo implements Serializable {
    private String id;
    private List<ManChildInfo> manChildInfoList;
    private String name;

    public String getId() { return id; }
    public List<ManChildInfo> getManChildInfoList() { return manChildInfoList; }
    public String getName() { return name; }
}
