// Stand-in for the XCL-Charts library (not served by any registry): draws each series' values as bars
// over the categories, scaled to the largest value.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XChart;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends XChart {
    private List<BarData> data = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setDataSource(List<BarData> data) {
        this.data = data == null ? new ArrayList<BarData>() : data;
    }

    @Override
    public boolean render(Canvas canvas) {
        double max = 0;
        int count = categories.size();
        for (BarData d : data) {
            count = Math.max(count, d.getDataSet().size());
            for (Double v : d.getDataSet()) max = Math.max(max, v == null ? 0 : v);
        }
        RectF r = drawFrame(canvas, max, count);
        if (count == 0 || data.isEmpty()) return true;
        float slot = r.width() / count, bar = slot * 0.7f / data.size();
        for (int s = 0; s < data.size(); s++) {
            List<Double> values = data.get(s).getDataSet();
            for (int i = 0; i < values.size(); i++) {
                double v = values.get(i) == null ? 0 : values.get(i);
                float left = r.left + i * slot + slot * 0.15f + s * bar;
                barPaint.setColor(data.get(s).getColor(i));
                canvas.drawRect(left, yAt(r, v, max), left + bar, r.bottom, barPaint);
                canvas.drawText(String.valueOf(v), left, yAt(r, v, max) - 4, textPaint);
            }
        }
        return true;
    }
}
