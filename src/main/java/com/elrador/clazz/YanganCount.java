/*
 * Pairs two int counts, yangan and shobao. The no-argument constructor leaves both at 0, and the
 * two-argument constructor sets both at once.
 */
package com.elrador.clazz;

public class YanganCount implements java.io.Serializable {
    private int yangan;
    private int shobao;

    public YanganCount() {
    }

    public YanganCount(int yangan, int shobao) {
        this.yangan = yangan;
        this.shobao = shobao;
    }

    public int getYangan() {
        return yangan;
    }

    public void setYangan(int yangan) {
        this.yangan = yangan;
    }

    public int getShobao() {
        return shobao;
    }

    public void setShobao(int shobao) {
        this.shobao = shobao;
    }

    @Override
    public String toString() {
        // For example, new YanganCount(3, 5) yields YanganCount{yangan=3, shobao=5}.
        // YanganRes.toString embeds this text once per slot.
        return "YanganCount{" +
                "yangan=" + yangan +
                ", shobao=" + shobao +
                '}';
    }
}
