// Stand-in for the XCL-Charts library (not served by any registry): a bar series, one value per
// category, with an optional colour per bar.
package org.xclcharts.chart;

import java.util.List;

public class BarData {
    private final String key;
    private final List<Double> values;
    private final List<Integer> colors;
    private final int color;

    public BarData(String key, List<Double> values, List<Integer> colors, int color) {
        this.key = key;
        this.values = values;
        this.colors = colors;
        this.color = color;
    }

    public String getKey() { return key; }

    public List<Double> getDataSet() { return values; }

    public int getColor(int index) {
        return colors != null && index < colors.size() ? colors.get(index) : color;
    }
}
