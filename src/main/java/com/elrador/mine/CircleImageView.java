package com.elrador.mine;

import android.content.Context;
import android.util.AttributeSet;

import com.elrador.view.RoundImageView;

/**
 * The round head picture of the "mine" screen.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
