/*
 * A news item reference holding an id and a state string, both read-only.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class UserNews implements Serializable {
    private String id;
    private String state;

    public String getId() { return id; }
    public String getState() { return state; }
}
