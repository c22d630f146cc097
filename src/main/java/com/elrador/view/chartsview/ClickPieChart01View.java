/*
 * Draws a PieChart whose slices come from the PieData list given to chartDataSet, which replaces
 * the whole data source and redraws.
 */
package com.elrador.view.chartsview;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.chart.PieChart;
import org.xclcharts.chart.PieData;

import java.util.LinkedList;

/**
 * A pie of shares (PieData), with its legend.
 */
public class ClickPieChart01View extends OneChartView<PieChart> {

    public ClickPieChart01View(Context context, AttributeSet attrs) {
        super(context, attrs, new PieChart());
    }

    public void chartDataSet(LinkedList<PieData> data) {
        chart.setDataSource(data);
        refreshChart();
    }
}
