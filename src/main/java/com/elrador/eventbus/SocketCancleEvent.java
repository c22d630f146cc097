/*
 * Event holding one message string, fixed when constructed.
 */
package com.elrador.eventbus;

public class SocketCancleEvent {
    private String msg;

    public SocketCancleEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
