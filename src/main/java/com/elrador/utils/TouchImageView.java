/*
 * Shows a drawable scaled to fit and centred, then lets the user pinch-zoom it between the fitted
 * size and four times that, and drag it while zoomed. fit builds the base matrix whenever the size
 * or the drawable changes. The scale listener and onTouchEvent then add scaling and translation to
 * that same matrix and apply it with setImageMatrix. scale tracks zoom relative to the fitted
 * picture, so fit resets it to 1.
 */
package com.elrador.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture can be zoomed with two fingers (1x to 4x) and dragged.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom, not the step. At scale 3.5 with a detector factor of 1.5,
                // the target 5.25 becomes 4, so factor is 4/3.5 ≈ 1.14 and scale ends at exactly
                // 4.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    /** Shows the whole picture centred, unzoomed. */
    private void fit() {
        Drawable d = getDrawable();
        // Before layout the width is 0, and drawables without an intrinsic size report -1, so
        // fitting waits; onSizeChanged calls fit again once the size is known.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // A 1000x500 view and a 2000x500 picture give s = min(0.5, 1) = 0.5, a 1000x250 picture
        // moved down by 125.
        float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - s * d.getIntrinsicWidth()) / 2, (getHeight() - s * d.getIntrinsicHeight()) / 2);
        scale = 1f;
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is ignored during a pinch and at the fitted size. last is still updated
                // on every move, so the next drag starts from the finger's current spot instead of
                // jumping.
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
        }
        super.onTouchEvent(event);
        return true;
    }
}
