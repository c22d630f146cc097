/*
 * Holds five RightOne references, one for each category named in the field comments; each stays
 * null until its setter is called.
 */
package com.elrador.clazz;

public class ChartMaterialBack {
    private RightOne The_1;//医药消杀类的统计
    private RightOne The_2;//防护用品
    private RightOne The_3;//生活物资统计
    private RightOne The_4;//个体防护装备
    private RightOne The_5;//救援装备统计

    /**
     * Getters return the stored reference itself, so a caller that changes the returned object
     * changes what this holder contains.
     */
    public RightOne getThe_1() {
        return The_1;
    }

    public void setThe_1(RightOne the_1) {
        The_1 = the_1;
    }

    public RightOne getThe_2() {
        return The_2;
    }

    public void setThe_2(RightOne the_2) {
        The_2 = the_2;
    }

    public RightOne getThe_3() {
        return The_3;
    }

    public void setThe_3(RightOne the_3) {
        The_3 = the_3;
    }

    public RightOne getThe_4() {
        return The_4;
    }

    public void setThe_4(RightOne the_4) {
        The_4 = the_4;
    }

    public RightOne getThe_5() {
        return The_5;
    }

    public void setThe_5(RightOne the_5) {
        The_5 = the_5;
    }
}
