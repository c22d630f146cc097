/*
 * A type choice given as an id and a display name, both read-only strings.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class InitParllType implements Serializable {
    private String typeId;
    private String typeName;

    public String getTypeId() { return typeId; }
    public String getTypeName() { return typeName; }
}
