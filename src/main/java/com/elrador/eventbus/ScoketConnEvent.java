/*
 * Event carrying a flag and a message string, set once in the constructor and only read
 * afterwards.
 */
package com.elrador.eventbus;

public class ScoketConnEvent {
    private String flag;
    private String msg;

    public ScoketConnEvent(String flag, String msg) {
        this.flag = flag;
        this.msg = msg;
    }

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
