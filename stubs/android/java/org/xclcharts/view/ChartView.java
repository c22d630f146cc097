// Stand-in for the XCL-Charts library (not served by any registry): the View that the app's chart views
// extend. It sizes and draws the charts that bindChart() returns (or whatever render(Canvas) draws).
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.renderer.XChart;

import java.util.Collections;
import java.util.List;

public class ChartView extends View {
    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<XChart> bindChart() {
        return Collections.emptyList();
    }

    public void refreshChart() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas);
    }

    public void render(Canvas canvas) {
        for (XChart chart : bindChart()) {
            chart.setChartRange(getWidth(), getHeight());
            chart.render(canvas);
        }
    }
}
