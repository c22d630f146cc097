/*
 * The ClickPieChart01View pie chart unchanged, under another class name.
 */
package com.elrador.view.chartsview;

import android.content.Context;
import android.util.AttributeSet;

public class ClickPieChart02View extends ClickPieChart01View {

    public ClickPieChart02View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
