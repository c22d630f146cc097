// Stand-in for the XCL-Charts library (not served by any registry): a curve series of (x, y) points.
package org.xclcharts.chart;

import java.util.ArrayList;
import java.util.List;

public class SplineData extends LnData {
    private final List<PointD> points;

    public SplineData(String key, List<PointD> points, int color) {
        super(key, color);
        this.points = points == null ? new ArrayList<PointD>() : points;
    }

    @Override
    public List<PointD> getPoints() {
        return points;
    }
}
