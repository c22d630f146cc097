// Stand-in for the TopRightMenu library (not served by any registry): a PopupWindow under an anchor
// with one row (icon + text) per MenuItem; a tap closes it and reports the row's position.
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TopRightMenu {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private final Activity mContext;
    private final List<MenuItem> menuItemList = new ArrayList<>();
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true, dimBackground = true, needAnimationStyle = true;
    private int animationStyle;
    private OnMenuItemClickListener listener;
    private PopupWindow mPopupWindow;

    public TopRightMenu(Activity context) {
        mContext = context;
    }

    public TopRightMenu setHeight(int height) { this.height = height; return this; }

    public TopRightMenu setWidth(int width) { this.width = width; return this; }

    public TopRightMenu showIcon(boolean show) { this.showIcon = show; return this; }

    public TopRightMenu dimBackground(boolean dim) { this.dimBackground = dim; return this; }

    public TopRightMenu needAnimationStyle(boolean need) { this.needAnimationStyle = need; return this; }

    public TopRightMenu setAnimationStyle(int style) { this.animationStyle = style; return this; }

    public TopRightMenu addMenuList(List<MenuItem> list) { menuItemList.addAll(list); return this; }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener l) { this.listener = l; return this; }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menuItemList.size(); i++) {
            final int position = i;
            MenuItem item = menuItemList.get(i);
            TextView row = new TextView(mContext);
            row.setText(item.getText());
            row.setTextColor(Color.DKGRAY);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setCompoundDrawablePadding(pad);
            if (showIcon && item.getIcon() != 0) row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (listener != null) listener.onMenuItemClick(position);
                }
            });
            content.addView(row);
        }
        mPopupWindow = new PopupWindow(content, width, height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        // With no style set, the popup keeps the platform's default window animation; the real
        // TopRightMenu falls back to its own built-in animation style whenever needAnimationStyle
        // is true and no style was given.
        if (needAnimationStyle && animationStyle != 0) mPopupWindow.setAnimationStyle(animationStyle);
        if (dimBackground) {
            setAlpha(0.75f);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setAlpha(1f);
                }
            });
        }
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }
}
