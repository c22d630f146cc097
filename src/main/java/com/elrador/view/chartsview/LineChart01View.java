/*
 * Draws a LineChart whose x axis is labelled 1月 to 12月 from construction; chartDataSet replaces
 * the lines with the given LineData list and redraws.
 */
package com.elrador.view.chartsview;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;

import java.util.LinkedList;

/**
 * Monthly lines (LineData), 1月 to 12月.
 */
public class LineChart01View extends OneChartView<LineChart> {

    public LineChart01View(Context context, AttributeSet attrs) {
        super(context, attrs, new LineChart());
        monthCategories();
    }

    public void chartDataSet(LinkedList<LineData> data) {
        chart.setDataSource(data);
        refreshChart();
    }
}
