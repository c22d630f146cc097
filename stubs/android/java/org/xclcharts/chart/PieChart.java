// Stand-in for the XCL-Charts library (not served by any registry): draws the slices as arcs in
// proportion to their percentages, with a legend of labels beside the pie.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XChart;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends XChart {
    private List<PieData> data = new ArrayList<>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setDataSource(List<PieData> data) {
        this.data = data == null ? new ArrayList<PieData>() : data;
    }

    @Override
    public boolean render(Canvas canvas) {
        drawTitle(canvas);
        double total = 0;
        for (PieData d : data) total += Math.max(0, d.getPercentage());
        float side = Math.min(width / 2, height - 60);
        RectF oval = new RectF(20, 50, 20 + side, 50 + side);
        float start = -90;
        for (int i = 0; i < data.size(); i++) {
            PieData d = data.get(i);
            slicePaint.setColor(d.getSliceColor());
            float sweep = total <= 0 ? 0 : (float) (Math.max(0, d.getPercentage()) / total * 360);
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            start += sweep;
            float y = 60 + i * 34;
            canvas.drawRect(oval.right + 20, y, oval.right + 44, y + 24, slicePaint);
            canvas.drawText(d.getLabel() == null ? "" : d.getLabel(), oval.right + 52, y + 20, textPaint);
        }
        return true;
    }
}
