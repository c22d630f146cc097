/*
 * Serializable holder for one string code that callers can read but not set.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class YanGanGps implements Serializable {
    private String code;

    public String getCode() { return code; }
}
