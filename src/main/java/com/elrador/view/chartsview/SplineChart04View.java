/*
 * Draws a SplineChart with x-axis labels 1月 to 12月 set at construction; chartDataSet replaces the
 * curves with the given SplineData list and redraws.
 */
package com.elrador.view.chartsview;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.chart.SplineChart;
import org.xclcharts.chart.SplineData;

import java.util.LinkedList;

/**
 * Monthly curves (SplineData, x = 0 to 11), 1月 to 12月.
 */
public class SplineChart04View extends OneChartView<SplineChart> {

    public SplineChart04View(Context context, AttributeSet attrs) {
        super(context, attrs, new SplineChart());
        monthCategories();
    }

    public void chartDataSet(LinkedList<SplineData> data) {
        chart.setDataSource(data);
        refreshChart();
    }
}
