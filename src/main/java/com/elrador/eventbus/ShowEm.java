package com.elrador.eventbus;

/**
 * Asks the home screen to show the chat (响应) tab.
 */
public class ShowEm {
    private int flag;
    private String msg;

    public ShowEm(int flag, String msg) {
        this.flag = flag;
        this.msg = msg;
    }

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
