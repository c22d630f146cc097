/*
 * Draws a tappable round check box and keeps its checked state. A tap calls toggle, which goes
 * through setChecked; setChecked redraws and tells the listener only when the state really
 * changes, so a manual setChecked call notifies it the same way a tap does.
 */
package com.elrador.function;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box: a grey ring when unchecked, a green disc with a white tick when checked. A tap
 * toggles it; the listener hears every change of state.
 */
public class SmoothCheckBox extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    /**
     * Reused on every draw rather than allocated per frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 22 dp square, e.g. 44 px at density 2; resolveSize lets an exact spec win and
        // caps the size under an at-most spec.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius keeps a 2 px margin inside the smaller side and the stroke is a sixth of it, e.g.
        // a 44 px view gives r 20 and a stroke of about 3.3 px.
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f - 2;
        paint.setStrokeWidth(r / 6);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(checked ? Color.rgb(0x25, 0xC5, 0x6B) : Color.LTGRAY);
        canvas.drawCircle(w / 2, h / 2, r, paint);
        // The tick runs from left of centre down to just left of centre, then up to the right, all
        // scaled by r so it grows with the view.
        if (checked) {
            tick.reset();
            tick.moveTo(w / 2 - r / 2, h / 2);
            tick.lineTo(w / 2 - r / 8, h / 2 + r / 3);
            tick.lineTo(w / 2 + r / 2, h / 2 - r / 3);
            // Style and colour change after the disc is drawn, which is why each onDraw sets both
            // again before drawing the circle.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state again does nothing and fires no callback.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    /**
     * animate is not used; the change is immediate.
     */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Holds one listener; a new one replaces the old, and null stops callbacks.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
