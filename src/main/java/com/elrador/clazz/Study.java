/*
 * A study item holding only a name, set once and not read back here.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class Study implements Serializable {
    private String name;

    public Study(String name) {
        this.name = name;
    }

}
