// Stand-in for the XCL-Charts library (not served by any registry): what line and spline series share
// (key, colour, paints, dot and line style, point labels); getPoints() gives the series as points.
package org.xclcharts.chart;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.PlotLabel;

import java.util.List;

public abstract class LnData {
    private final String key;
    private final int color;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PlotLabel labelOptions = new PlotLabel();
    private boolean labelVisible;
    private float itemLabelRotateAngle;
    private XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;
    private XEnum.LineStyle lineStyle = XEnum.LineStyle.SOLID;

    protected LnData(String key, int color) {
        this.key = key;
        this.color = color;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        dotLabelPaint.setColor(color);
        dotLabelPaint.setTextSize(20);
    }

    public abstract List<PointD> getPoints();

    public String getLineKey() { return key; }

    public int getLineColor() { return color; }

    public Paint getLinePaint() { return linePaint; }

    public Paint getDotLabelPaint() { return dotLabelPaint; }

    public PlotLabel getLabelOptions() { return labelOptions; }

    public boolean getLabelVisible() { return labelVisible; }

    public void setLabelVisible(boolean visible) { labelVisible = visible; }

    public float getItemLabelRotateAngle() { return itemLabelRotateAngle; }

    public void setItemLabelRotateAngle(float angle) { itemLabelRotateAngle = angle; }

    public XEnum.DotStyle getDotStyle() { return dotStyle; }

    public void setDotStyle(XEnum.DotStyle style) { dotStyle = style; }

    public XEnum.LineStyle getLineStyle() { return lineStyle; }

    public void setLineStyle(XEnum.LineStyle style) { lineStyle = style; }
}
