// Stand-in for Baidu's Stroke (outline width and colour).
package com.baidu.mapapi.map;

public class Stroke {
    public Stroke(int width, int color) {
    }
}
