/*
 * A named share, holding the names text and an integer percentage.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class PersonBackground implements Serializable {
    private String names;
    private int percentage;

    public String getNames() { return names; }
    public int getPercentage() { return percentage; }
}
