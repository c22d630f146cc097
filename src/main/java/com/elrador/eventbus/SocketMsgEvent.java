/*
 * Event wrapping a single message string set by its constructor.
 */
package com.elrador.eventbus;

public class SocketMsgEvent {
    private String msg;

    public SocketMsgEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
