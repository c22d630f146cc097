/*
 * The ClickPieChart01View pie chart unchanged, under another class name.
 */
package com.elrador.view.chartsview;

import android.content.Context;
import android.util.AttributeSet;

public class ClickPieChart03View extends ClickPieChart01View {

    public ClickPieChart03View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
