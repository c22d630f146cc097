// Stand-in for the XCL-Charts library (not served by any registry): curves of SplineData, drawn like
// LineChart's polylines through their (x, y) points.
package org.xclcharts.chart;

public class SplineChart extends LineChart {
}
