// Stand-in for the XCL-Charts library (not served by any registry): one pie slice (percentage, colour).
package org.xclcharts.chart;

public class PieData {
    private final String key, label;
    private final double percentage;
    private final int sliceColor;
    private final boolean selected;

    public PieData(String key, String label, double percentage, int color) {
        this(key, label, percentage, color, false);
    }

    public PieData(String key, String label, double percentage, int color, boolean selected) {
        this.key = key;
        this.label = label;
        this.percentage = percentage;
        this.sliceColor = color;
        this.selected = selected;
    }

    public String getKey() { return key; }

    public String getLabel() { return label; }

    public double getPercentage() { return percentage; }

    public int getSliceColor() { return sliceColor; }

    public boolean getSelected() { return selected; }
}
