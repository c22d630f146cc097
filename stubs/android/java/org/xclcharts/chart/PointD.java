// Stand-in for the XCL-Charts library (not served by any registry): a point of a spline series.
package org.xclcharts.chart;

public class PointD {
    public double x, y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
