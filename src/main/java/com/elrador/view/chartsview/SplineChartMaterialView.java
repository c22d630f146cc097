/*
 * Replaces the month labels with one label per axis entry, the axisText of each RightOne in order.
 * It then sets the curves and redraws through the parent's chartDataSet.
 */
package com.elrador.view.chartsview;

import android.content.Context;
import android.util.AttributeSet;

import com.elrador.clazz.RightOne;

import org.xclcharts.chart.SplineData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Curves over the axis entries the server sent (their axisText names the x axis).
 */
public class SplineChartMaterialView extends SplineChart04View {

    public SplineChartMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void chartDataSet(List<RightOne> axis, LinkedList<SplineData> data) {
        List<String> labels = new ArrayList<>();
        for (RightOne one : axis) {
            labels.add(one.getAxisText());
        }
        // Labels are set before the inherited chartDataSet because that call redraws.
        chart.setCategories(labels);
        chartDataSet(data);
    }
}
