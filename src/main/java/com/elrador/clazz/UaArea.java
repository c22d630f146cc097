/*
 * An area with an integer id and a name, both read-only.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class UaArea implements Serializable {
    private int id;
    private String name;

    public int getId() { return id; }
    public String getName() { return name; }
}
