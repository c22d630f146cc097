/*
 * Mutable holder pairing an integer axis count with descriptive text; the count starts at 0 and
 * the text at null until set.
 */
package com.elrador.clazz;

public class RightOne {
    private int axisCount;    //轴数
    private String axisText;    //轴数具体的说明

    public int getAxisCount() {
        return axisCount;
    }

    public void setAxisCount(int axisCount) {
        this.axisCount = axisCount;
    }

    public String getAxisText() {
        return axisText;
    }

    public void setAxisText(String axisText) {
        this.axisText = axisText;
    }
}
