/*
 * Adds nothing to BarChart03View; it is the same bar chart under its own class name.
 */
package com.elrador.view.chartsview;

import android.content.Context;
import android.util.AttributeSet;

public class BarChartManView extends BarChart03View {

    public BarChartManView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
