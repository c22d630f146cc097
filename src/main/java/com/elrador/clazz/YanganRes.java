/*
 * Groups twelve YanganCount slots, math_1 to math_12. Each slot gets a (0,0) pair when the object
 * is built, so a getter returns a zeroed pair rather than null unless a setter has stored null.
 * Getters hand back the stored YanganCount itself, so calling setYangan on the result changes this
 * object's slot without going through a setter. toString joins each slot's own text in order from
 * math_1 to math_12. The fixed serialVersionUID keeps the serialized form's version constant, and
 * the nested YanganCount also implements Serializable.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class YanganRes implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Each slot gets its own instance. If one YanganCount were shared across slots, an update made
     * through one getter would show in all of them.
     */
    private YanganCount math_1 = new YanganCount(0,0);
    private YanganCount math_2= new YanganCount(0,0);
    private YanganCount math_3= new YanganCount(0,0);
    private YanganCount math_4= new YanganCount(0,0);
    private YanganCount math_5 = new YanganCount(0,0);
    private YanganCount math_6 = new YanganCount(0,0);
    private YanganCount math_7= new YanganCount(0,0);
    private YanganCount math_8= new YanganCount(0,0);
    private YanganCount math_9= new YanganCount(0,0);
    private YanganCount math_10= new YanganCount(0,0);
    private YanganCount math_11 = new YanganCount(0,0);
    private YanganCount math_12 = new YanganCount(0,0);

    public YanganCount getMath_1() {
        return math_1;
    }

    /**
     * The setter replaces the whole pair. Passing null makes getMath_1 return null and makes the
     * slot print as math_1=null.
     */
    public void setMath_1(YanganCount math_1) {
        this.math_1 = math_1;
    }

    public YanganCount getMath_2() {
        return math_2;
    }

    public void setMath_2(YanganCount math_2) {
        this.math_2 = math_2;
    }

    public YanganCount getMath_3() {
        return math_3;
    }

    public void setMath_3(YanganCount math_3) {
        this.math_3 = math_3;
    }

    public YanganCount getMath_4() {
        return math_4;
    }

    public void setMath_4(YanganCount math_4) {
        this.math_4 = math_4;
    }

    public YanganCount getMath_5() {
        return math_5;
    }

    public void setMath_5(YanganCount math_5) {
        this.math_5 = math_5;
    }

    public YanganCount getMath_6() {
        return math_6;
    }

    public void setMath_6(YanganCount math_6) {
        this.math_6 = math_6;
    }

    public YanganCount getMath_7() {
        return math_7;
    }

    public void setMath_7(YanganCount math_7) {
        this.math_7 = math_7;
    }

    public YanganCount getMath_8() {
        return math_8;
    }

    public void setMath_8(YanganCount math_8) {
        this.math_8 = math_8;
    }

    public YanganCount getMath_9() {
        return math_9;
    }

    public void setMath_9(YanganCount math_9) {
        this.math_9 = math_9;
    }

    public YanganCount getMath_10() {
        return math_10;
    }

    public void setMath_10(YanganCount math_10) {
        this.math_10 = math_10;
    }

    public YanganCount getMath_11() {
        return math_11;
    }

    public void setMath_11(YanganCount math_11) {
        this.math_11 = math_11;
    }

    public YanganCount getMath_12() {
        return math_12;
    }

    public void setMath_12(YanganCount math_12) {
        this.math_12 = math_12;
    }

    @Override
    public String toString() {
        // With nothing set, the result lists twelve entries of the form
        // math_1=YanganCount{yangan=0, shobao=0}, separated by ", ".
        return "YanganRes{" +
                "math_1=" + math_1 +
                ", math_2=" + math_2 +
                ", math_3=" + math_3 +
                ", math_4=" + math_4 +
                ", math_5=" + math_5 +
                ", math_6=" + math_6 +
                ", math_7=" + math_7 +
                ", math_8=" + math_8 +
                ", math_9=" + math_9 +
                ", math_10=" + math_10 +
                ", math_11=" + math_11 +
                ", math_12=" + math_12 +
                '}';
    }

    /**
     * Static accessor for the constant, so it returns 1 for every instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
