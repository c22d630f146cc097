// Stand-in for Baidu's inner Point: a Mercator point in metres.
package com.baidu.mapapi.model.inner;

public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
