/*
 * Serializable holder of two string ids, askId and userId, filled only through setters.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class UaReplysos implements Serializable {
    private String askId;
    private String userId;

    public void setAskId(String askId) { this.askId = askId; }
    public void setUserId(String userId) { this.userId = userId; }
}
