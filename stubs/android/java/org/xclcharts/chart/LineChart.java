// Stand-in for the XCL-Charts library (not served by any registry): draws each series as a polyline
// over the categories (x = index or the point's x), with its dots, dash style and point labels.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.RectF;

import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends XChart {
    private List<? extends LnData> data = new ArrayList<>();

    public void setDataSource(List<? extends LnData> data) {
        this.data = data == null ? new ArrayList<LnData>() : data;
    }

    @Override
    public boolean render(Canvas canvas) {
        double max = 0, maxX = 0;
        for (LnData d : data) {
            for (PointD p : d.getPoints()) {
                max = Math.max(max, p.y);
                maxX = Math.max(maxX, p.x);
            }
        }
        int count = Math.max(categories.size(), (int) maxX + 1);
        RectF r = drawFrame(canvas, max, count);
        for (LnData d : data) {
            d.getLinePaint().setPathEffect(d.getLineStyle() == XEnum.LineStyle.DASH ? new DashPathEffect(new float[]{12, 8}, 0) : null);
            Path path = new Path();
            List<PointD> points = d.getPoints();
            for (int i = 0; i < points.size(); i++) {
                float x = xAt(r, points.get(i).x, count), y = yAt(r, points.get(i).y, max);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
                if (d.getDotStyle() == XEnum.DotStyle.RECT) canvas.drawRect(x - 5, y - 5, x + 5, y + 5, d.getDotLabelPaint());
                else if (d.getDotStyle() == XEnum.DotStyle.DOT) canvas.drawCircle(x, y, 5, d.getDotLabelPaint());
                if (d.getLabelVisible()) {
                    canvas.save();
                    canvas.rotate(d.getItemLabelRotateAngle(), x, y - 8);
                    canvas.drawText(String.valueOf(points.get(i).y), x, y - 8, d.getDotLabelPaint());
                    canvas.restore();
                }
            }
            canvas.drawPath(path, d.getLinePaint());
        }
        return true;
    }
}
