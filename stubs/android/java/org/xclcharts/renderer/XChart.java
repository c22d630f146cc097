// Stand-in for the XCL-Charts library (not served by any registry): base of the chart renderers. A
// ChartView sets the range (its size) and calls render(Canvas); axis charts share the plot frame here.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class XChart {
    protected float width, height;
    protected String title = "";
    protected List<String> categories = new ArrayList<>();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XChart() {
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(24);
    }

    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories == null ? new ArrayList<String>() : categories;
    }

    public abstract boolean render(Canvas canvas);

    protected void drawTitle(Canvas canvas) {
        if (!title.isEmpty()) canvas.drawText(title, 10, 30, textPaint);
    }

    /** Draws the axes, the top value and the category names; returns the plot area. */
    protected RectF drawFrame(Canvas canvas, double max, int count) {
        drawTitle(canvas);
        RectF r = new RectF(70, 50, width - 20, height - 40);
        canvas.drawLine(r.left, r.top, r.left, r.bottom, textPaint);
        canvas.drawLine(r.left, r.bottom, r.right, r.bottom, textPaint);
        canvas.drawText(String.valueOf(Math.round(max)), 5, r.top + 10, textPaint);
        for (int i = 0; i < categories.size() && count > 0; i++) {
            canvas.drawText(categories.get(i), xAt(r, i, count) - 12, r.bottom + 28, textPaint);
        }
        return r;
    }

    protected static float xAt(RectF r, double i, int count) {
        return (float) (r.left + (i + 0.5) * r.width() / count);
    }

    protected static float yAt(RectF r, double v, double max) {
        return (float) (r.bottom - (max <= 0 ? 0 : v / max) * r.height());
    }
}
