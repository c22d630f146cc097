/*
 * Finds its ListView child on first layout and listens to its scrolling. When scrolling stops with
 * the last row visible, it adds the footer and calls onLoad. The loading flag set by setLoading
 * both adds or removes the footer and blocks further load calls until the caller clears it.
 */
package com.elrador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Holds a ListView and loads more when the user scrolls to its end: then it shows a "加载中..."
 * footer and calls OnLoadListener.onLoad(); the caller ends it with setLoading(false).
 */
public class RefreshLayout extends FrameLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView listView;
    private TextView footer;
    private OnLoadListener onLoadListener;
    private boolean loading;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("加载中...");
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search repeats on each layout until a ListView is found, and only direct children
        // are checked; without one, no load is ever triggered.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                    listView.setOnScrollListener(this);
                }
            }
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Before the first layout only the flag changes; the footer is not added then.
        if (listView == null) {
            return;
        }
        if (loading) {
            // Passing false makes the footer row not selectable.
            listView.addFooterView(footer, null, false);
        } else {
            listView.removeFooterView(footer);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Needs an idle list that has rows and shows its last row, for example count 20 with last
        // visible position 19, and no load already running, so only one load runs at a time.
        if (scrollState == SCROLL_STATE_IDLE && !loading && onLoadListener != null && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
