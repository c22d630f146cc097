/*
 * Turns each ScrollTitle into a single-line TextView child of a ViewFlipper. The flipper shows a
 * new line every 3 seconds, sliding it up from below while the old one leaves upward. A tap
 * reports getDisplayedChild(), which is the index of the shown title in the list last passed to
 * setList. setList stops flipping, so startScroll must be called after it.
 */
package com.elrador.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elrador.clazz.ScrollTitle;

import java.util.List;

/**
 * A one-line ticker: shows the titles one after another (every 3 s, scrolling up); a tap reports
 * the shown title's position.
 */
public class ScrollBanner extends ViewFlipper {

    public interface OnItemSelectListener {
        void setOnItemClickListener(int position);
    }

    private OnItemSelectListener listener;

    public ScrollBanner(Context context) {
        this(context, null);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // Offsets are fractions of the view's own height: 1 is one full height below, -1 one full
        // height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no titles a tap reports nothing.
                if (listener != null && getChildCount() > 0) {
                    listener.setOnItemClickListener(getDisplayedChild());
                }
            }
        });
    }

    private static Animation slide(float from, float to) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        a.setDuration(500);
        return a;
    }

    public void setList(List<ScrollTitle> list) {
        stopFlipping();
        removeAllViews();
        for (ScrollTitle title : list) {
            TextView tv = new TextView(getContext());
            tv.setText(title.getName());
            // Titles with isYanGan true are red, the others orange.
            tv.setTextColor(title.isYanGan() ? Color.RED : Color.rgb(0xFF, 0x88, 0x00));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv);
        }
    }

    public void startScroll() {
        // With one title or none, flipping is not started.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
