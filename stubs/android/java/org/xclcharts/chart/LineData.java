// Stand-in for the XCL-Charts library (not served by any registry): a line series, one value per category.
package org.xclcharts.chart;

import java.util.ArrayList;
import java.util.List;

public class LineData extends LnData {
    private final List<Double> values;

    public LineData(String key, List<Double> values, int color) {
        super(key, color);
        this.values = values;
    }

    @Override
    public List<PointD> getPoints() {
        List<PointD> points = new ArrayList<>();
        for (int i = 0; values != null && i < values.size(); i++) points.add(new PointD(i, values.get(i)));
        return points;
    }
}
