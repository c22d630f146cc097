// Stand-in for the jaaksi pickerview library (not served by any registry): the default top bar,
// 取消 | title | 确定.
package org.jaaksi.pickerview.topbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultTopBar extends LinearLayout implements ITopBar {
    private final TextView btnCancel, titleView, btnConfirm;

    public DefaultTopBar(Context context) {
        this(context, null);
    }

    public DefaultTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        btnCancel = add("取消", 0);
        titleView = add("", 1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        btnConfirm = add("确定", 0);
    }

    private TextView add(String text, float weight) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.rgb(0, 122, 255));
        tv.setPadding(32, 28, 32, 28);
        addView(tv, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    @Override
    public View getTopBarView() { return this; }

    @Override
    public View getBtnCancel() { return btnCancel; }

    @Override
    public View getBtnConfirm() { return btnConfirm; }

    @Override
    public TextView getTitleView() { return titleView; }
}
