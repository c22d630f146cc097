package com.elrador.base;

import java.io.Serializable;
import java.util.List;

/**
 * A server list reply: {"data":[...]}.
 */
public class BaseJson<T> implements Serializable {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
