/*
 * Dialog that records a voice note from the microphone into an AAC .m4a file in the app's files
 * directory. The record button toggles on mRecorder. start() builds and starts a recorder and
 * notes the start time. stop() ends it, stores and announces the result, then dismisses. Cancel
 * releases the recorder without storing or posting anything, and hands control to the
 * OnAudioCancelListener if one is set, otherwise dismisses. The recorder is released on every way
 * out, including destruction of the view.
 */
package com.elrador.weiyingji;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elrador.eventbus.RecordEnd;
import com.elrador.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Records a voice note; on stop it keeps its path and length (ms) in prefs "sp_name_audio"
 * (audio_path, elpased) and posts RecordEnd.
 */
public class RecordAudioDialogFragment extends DialogFragment {
    /**
     * Called by cancel in place of dismiss(); the listener then decides how the dialog goes away.
     */
    public interface OnAudioCancelListener {
        void onCancel();
    }

    private OnAudioCancelListener mListener;
    private MediaRecorder mRecorder;
    /**
     * Absolute path of the current file; each start() makes a new name,
     * record_<currentTimeMillis>.m4a.
     */
    private String mPath;
    /**
     * elapsedRealtime at start. This clock is monotonic, so changing the wall time does not
     * distort the stored length.
     */
    private long mStart;
    private TextView tvState, tvRecord;

    public static RecordAudioDialogFragment newInstance() {
        return new RecordAudioDialogFragment();
    }

    public void setOnCancelListener(OnAudioCancelListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_record_audio, container, false);
        tvState = (TextView) v.findViewById(R.id.tv_record_state);
        tvRecord = (TextView) v.findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecorder == null) {
                    start();
                } else {
                    stop();
                }
            }
        });
        v.findViewById(R.id.tv_record_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recorder is released without calling stop(), so no prefs are written and no
                // RecordEnd is posted.
                release();
                if (mListener != null) {
                    mListener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        return v;
    }

    private void start() {
        mPath = new File(getActivity().getFilesDir(), "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder and file, then prepare and
            // start. Any other order throws IllegalStateException, which lands in the catch.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mPath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // On failure the recorder is dropped, so mRecorder is null and the next tap tries
            // start() again; mStart and the labels keep their old values.
            release();
            ToastUtil.showLongToast("录音失败");
            return;
        }
        mStart = SystemClock.elapsedRealtime();
        tvState.setText("录音中...");
        tvRecord.setText("停止");
    }

    private void stop() {
        // Measured before stop(), so the time spent finishing the file is not counted. For
        // example, a start at 10000 ms and a stop at 13500 ms gives 3500.
        long elpased = SystemClock.elapsedRealtime() - mStart;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws RuntimeException when no valid audio was captured, as when stopping
            // right after starting. The length is then stored as 0, but the path is still saved.
            elpased = 0;
        }
        release();
        // commit() writes synchronously, so the new values are already in the prefs when RecordEnd
        // is posted and a subscriber reads them.
        getActivity().getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).edit()
                .putString("audio_path", mPath).putLong("elpased", elpased).commit();
        EventBus.getDefault().post(new RecordEnd());
        dismiss();
    }

    private void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Covers the dialog being closed some other way while recording is still running.
        release();
        super.onDestroyView();
    }
}
