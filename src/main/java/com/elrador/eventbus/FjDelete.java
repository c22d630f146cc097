package com.elrador.eventbus;

/**
 * An attachment was deleted: flag is its position in the list.
 */
public class FjDelete {
    private int flag;

    public FjDelete(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
