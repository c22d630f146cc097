/*
 * Bundles an int flag with a Patroll record so both travel as one object; the constructor sets
 * both, and the setters replace either one later.
 */
package com.elrador.eventbus;

import com.elrador.hibernate.Patroll;

public class DangerChange {

    private int flag;//0 一般问题，1 重大问题，3 上报
    private Patroll patroll;

    public DangerChange(int flag, Patroll patroll) {
        this.flag = flag;
        this.patroll = patroll;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Patroll getPatroll() {
        return patroll;
    }

    public void setPatroll(Patroll patroll) {
        this.patroll = patroll;
    }
}
