// Stand-in for the JiaoZi video player (cn.jzvd, not served by any registry): a frame with an Android
// VideoView, a thumb, a title and a play button; a tap plays or pauses the url given to setUp. Only one
// player plays at a time. There is no full-screen window, so backPress() never consumes the key.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

public class JZVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PLAYING = 3, CURRENT_STATE_PAUSE = 5;
    private static JZVideoPlayer playing;

    public String url;
    public Object[] objects;
    public int currentScreen = -1, currentState = CURRENT_STATE_NORMAL;
    public VideoView videoView;
    public ImageView thumbImageView, startButton;
    public TextView titleTextView;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(16, 16, 16, 16);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
    }

    public void setUp(String url, int screen, Object... objects) {
        release();
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        titleTextView.setText(objects != null && objects.length > 0 ? String.valueOf(objects[0]) : "");
    }

    @Override
    public void onClick(View v) {
        if (currentState == CURRENT_STATE_PLAYING) {
            videoView.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            videoView.start();
            setState(CURRENT_STATE_PLAYING);
        } else {
            startVideo();
        }
    }

    /**
     * The real JiaoZi player first enters a preparing state and reports playing only once the
     * media is prepared; this stub sets CURRENT_STATE_PLAYING at once, right after starting an
     * Android VideoView.
     */
    public void startVideo() {
        if (url == null) return;
        releaseAllVideos();
        playing = this;
        videoView.setVideoPath(url);
        videoView.start();
        thumbImageView.setVisibility(GONE);
        setState(CURRENT_STATE_PLAYING);
    }

    public void release() {
        if (playing == this) playing = null;
        videoView.stopPlayback();
        thumbImageView.setVisibility(VISIBLE);
        setState(CURRENT_STATE_NORMAL);
    }

    private void setState(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public static void releaseAllVideos() {
        if (playing != null) playing.release();
    }

    public static boolean backPress() {
        return false;
    }
}
