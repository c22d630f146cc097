package com.elrador.base;

import java.io.Serializable;
import java.util.List;

/**
 * A server list reply with a message (the image host): {"message":"...","data":[...]}.
 */
public class NewBaseJson<T> implements Serializable {
    private String message;
    private List<T> data;

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
