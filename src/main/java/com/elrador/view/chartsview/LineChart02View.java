/*
 * Draws one red line over the months 1月 to 12月, with each value shown at its point. chartDataSet
 * only stores the line and does not redraw, so call initView after chartDataSet to show it.
 */
package com.elrador.view.chartsview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;

import java.util.Collections;
import java.util.LinkedList;

/**
 * One monthly line of values, 1月 to 12月, with the values at the points.
 */
public class LineChart02View extends OneChartView<LineChart> {

    public LineChart02View(Context context, AttributeSet attrs) {
        super(context, attrs, new LineChart());
        monthCategories();
    }

    public void chartDataSet(LinkedList<Double> values) {
        LineData line = new LineData("", values, Color.rgb(234, 83, 71));
        line.setLabelVisible(true);
        chart.setDataSource(Collections.singletonList(line));
    }

    public void initView() {
        refreshChart();
    }
}
