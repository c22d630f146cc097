/*
 * Holds twelve int counters, math_1 through math_12, each with its own getter and setter and no
 * logic between them. The fields are primitives, so a fresh instance reads 0 in every slot rather
 * than null. A caller that fills only some slots leaves the rest at 0, which cannot be told apart
 * from a real zero. There is no array or indexed accessor, so code that walks all twelve values
 * must call each getter by name. Unlike YanganRes, which holds a YanganCount pair per slot, each
 * slot here is a single number.
 */
package com.elrador.clazz;

/**
 * Unlike the other holders beside it, this class does not implement Serializable.
 */
public class XunChaZheXianBack {
    private int math_1 ;
    private int math_2 ;
    private int math_3 ;
    private int math_4 ;
    private int math_5 ;
    private int math_6 ;
    private int math_7 ;
    private int math_8 ;
    private int math_9 ;
    private int math_10 ;
    private int math_11 ;
    private int math_12 ;

    public int getMath_1() {
        return math_1;
    }

    public void setMath_1(int math_1) {
        this.math_1 = math_1;
    }

    public int getMath_2() {
        return math_2;
    }

    public void setMath_2(int math_2) {
        this.math_2 = math_2;
    }

    public int getMath_3() {
        return math_3;
    }

    public void setMath_3(int math_3) {
        this.math_3 = math_3;
    }

    public int getMath_4() {
        return math_4;
    }

    public void setMath_4(int math_4) {
        this.math_4 = math_4;
    }

    public int getMath_5() {
        return math_5;
    }

    public void setMath_5(int math_5) {
        this.math_5 = math_5;
    }

    public int getMath_6() {
        return math_6;
    }

    public void setMath_6(int math_6) {
        this.math_6 = math_6;
    }

    public int getMath_7() {
        return math_7;
    }

    public void setMath_7(int math_7) {
        this.math_7 = math_7;
    }

    public int getMath_8() {
        return math_8;
    }

    public void setMath_8(int math_8) {
        this.math_8 = math_8;
    }

    public int getMath_9() {
        return math_9;
    }

    public void setMath_9(int math_9) {
        this.math_9 = math_9;
    }

    public int getMath_10() {
        return math_10;
    }

    public void setMath_10(int math_10) {
        this.math_10 = math_10;
    }

    public int getMath_11() {
        return math_11;
    }

    public void setMath_11(int math_11) {
        this.math_11 = math_11;
    }

    public int getMath_12() {
        return math_12;
    }

    public void setMath_12(int math_12) {
        this.math_12 = math_12;
    }
}
