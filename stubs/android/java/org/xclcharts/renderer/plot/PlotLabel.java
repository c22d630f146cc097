// Stand-in for the XCL-Charts library (not served by any registry): how a point's label is boxed.
package org.xclcharts.renderer.plot;

import org.xclcharts.renderer.XEnum;

public class PlotLabel {
    private XEnum.LabelBoxStyle labelBoxStyle = XEnum.LabelBoxStyle.TEXT;

    public void setLabelBoxStyle(XEnum.LabelBoxStyle style) {
        labelBoxStyle = style;
    }

    public XEnum.LabelBoxStyle getLabelBoxStyle() {
        return labelBoxStyle;
    }
}
