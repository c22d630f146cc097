package com.elrador.view.chartsview;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.renderer.XChart;
import org.xclcharts.view.ChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A view that draws one XCL chart (the base of the app's chart views).
 */
public class OneChartView<C extends XChart> extends ChartView {
    protected final C chart;

    public OneChartView(Context context, AttributeSet attrs, C chart) {
        super(context, attrs);
        this.chart = chart;
    }

    /** Labels the x axis 1月 to 12月. */
    protected void monthCategories() {
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        chart.setCategories(months);
    }

    @Override
    public List<XChart> bindChart() {
        return Collections.<XChart>singletonList(chart);
    }
}
