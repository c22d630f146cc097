/*
 * A named check point; the name is set once and has no getter.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class CheckPoint implements Serializable {
    private String name;

    public CheckPoint(String name) {
        this.name = name;
    }

}
