/*
 * Dialog that plays the single RecordingItem passed in its arguments. newInstance stores the item
 * under "item". onCreateView reads it back, shows its length as mm:ss and wires one button that
 * toggles between play() and stop(). A non-null mPlayer is the only sign that playback is running.
 * play() creates it; stop() releases it and resets the label, and is called from the button, on
 * completion, on failure and when the view goes.
 */
package com.elrador.weiyingji;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elrador.clazz.RecordingItem;
import com.elrador.utils.ToastUtil;

/**
 * Plays one recording (a file path or an http URL).
 */
public class PlaybackDialogFragment extends DialogFragment {
    private RecordingItem mItem;
    private MediaPlayer mPlayer;
    private TextView tvPlay;

    /**
     * onCreateView reads the 'item' argument, so the fragment has to be built here rather than
     * with the plain constructor.
     */
    public static PlaybackDialogFragment newInstance(RecordingItem item) {
        PlaybackDialogFragment f = new PlaybackDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable("item", item);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mItem = (RecordingItem) getArguments().getSerializable("item");
        View v = inflater.inflate(R.layout.dialog_playback, container, false);
        // Length is in milliseconds and negatives count as zero. For example, 125400 ms gives s =
        // 125, shown as "02:05".
        int s = Math.max(mItem.getLength(), 0) / 1000;
        ((TextView) v.findViewById(R.id.tv_play_length)).setText(String.format("%02d:%02d", s / 60, s % 60));
        tvPlay = (TextView) v.findViewById(R.id.tv_play);
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer == null) {
                    play();
                } else {
                    stop();
                }
            }
        });
        return v;
    }

    private void play() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mItem.getFilePath());
            // prepare() is synchronous, so an http source blocks here until it is ready; any error
            // goes to the catch.
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends on its own, the player is released and the button returns
                    // to its play label.
                    stop();
                }
            });
            mPlayer.start();
        } catch (Exception e) {
            // Drops the half-built player so mPlayer is null again and the next tap tries play()
            // once more.
            stop();
            ToastUtil.showLongToast("播放失败");
            return;
        }
        tvPlay.setText("停止");
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // The label is reset even when nothing was playing.
        tvPlay.setText("播放");
    }

    @Override
    public void onDestroyView() {
        // Releases the player together with the view, so audio does not outlive the dialog.
        stop();
        super.onDestroyView();
    }
}
