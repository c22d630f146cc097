/*
 * Pairs a name with a boolean flag, both set by the only constructor, which overrides the flag's
 * false initializer; setters allow later changes.
 */
package com.elrador.clazz;

public class ScrollTitle {
    private String name;
    private  boolean isYanGan = false;

    public ScrollTitle(String name, boolean isYanGan) {
        this.name = name;
        this.isYanGan = isYanGan;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isYanGan() {
        return isYanGan;
    }

    public void setYanGan(boolean yanGan) {
        isYanGan = yanGan;
    }
}
