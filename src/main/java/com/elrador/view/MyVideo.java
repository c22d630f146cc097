package com.elrador.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The app's video player view: setUp(url, screen, title), tap to play.
 */
public class MyVideo extends JZVideoPlayerStandard {

    public MyVideo(Context context) {
        super(context);
    }

    public MyVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
