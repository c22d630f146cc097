/*
 * Draws a BarChart with one series. chartDataSet sets the values with one colour per bar, and
 * initView sets the category names and the title; each call redraws at once.
 */
package com.elrador.view.chartsview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Bars of one series, a colour per bar, with the category names and a title.
 */
public class BarChart03View extends OneChartView<BarChart> {

    public BarChart03View(Context context, AttributeSet attrs) {
        super(context, attrs, new BarChart());
    }

    public void chartDataSet(LinkedList<Double> values, List<Integer> colors) {
        // The series has an empty name, and the rgb colour is passed as its series colour next to
        // the per-bar colour list.
        chart.setDataSource(Collections.singletonList(new BarData("", values, colors, Color.rgb(54, 141, 238))));
        refreshChart();
    }

    public void initView(List<String> labels, String title) {
        chart.setCategories(labels);
        chart.setTitle(title);
        refreshChart();
    }
}
