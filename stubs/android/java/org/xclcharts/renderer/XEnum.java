// Stand-in for the XCL-Charts library (not served by any registry): the style choices the app names.
package org.xclcharts.renderer;

public class XEnum {
    public enum LineStyle { SOLID, DOT, DASH }

    public enum DotStyle { HIDE, DOT, RECT }

    public enum LabelBoxStyle { TEXT, RECT }
}
