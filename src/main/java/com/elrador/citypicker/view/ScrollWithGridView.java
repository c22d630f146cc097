/*
 * A GridView whose measured height covers all of its rows instead of a fixed scrolling window.
 */
package com.elrador.citypicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollWithGridView extends GridView {
    public ScrollWithGridView(Context context) {
        super(context);
    }

    public ScrollWithGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWithGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, hence the shift by 2; AT_MOST with this
        // huge bound lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
