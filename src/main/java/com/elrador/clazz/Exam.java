/*
 * An exam holding only a name, set once and not read back here.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class Exam implements Serializable {
    private String name;

    public Exam(String name) {
        this.name = name;
    }

}
