/*
 * Press-and-hold voice recorder button. Touch down starts a MediaRecorder writing AMR to a
 * timestamped file under external storage. Touch up stops it and reports the path and length in
 * seconds to the listener, and a cancelled touch deletes the file with no callback. A failed
 * recording, or one shorter than MIN_INTERVAL_TIME, is deleted and reported with a null path and
 * length 0.
 */
package com.evvovio.appplatform.communication.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.evvovio.hncshi.R;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话的按钮：按下开始录 AMR 语音（存到 /sdcard/chat/record），松开结束并把文件路径和时长交给监听者；
 * 录音失败或太短时路径为 null。
 */
public class RecordButton extends Button {

    /** 录音结束的回调 */
    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, float audioTimeLen);
    }

    /** 最短录音时长（毫秒） */
    private static final int MIN_INTERVAL_TIME = 1000;
    private OnFinishedRecordListener finishedListener;
    private MediaRecorder recorder;
    /**
     * Set on each press and read by finishRecord to report or delete the file.
     */
    private String audioPath;
    /**
     * Set even when the recorder failed to start, so interval is always measured from the press.
     */
    private long startTime;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.record_hold_to_talk);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startRecording();
            break;
        case MotionEvent.ACTION_UP:
            finishRecord(false);
            break;
        case MotionEvent.ACTION_CANCEL:
            finishRecord(true);
            break;
        default:
            break;
        }
        // Returning true keeps the gesture's UP or CANCEL events coming to this view.
        return true;
    }

    private void startRecording() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/chat/record");
        dir.mkdirs();
        // The millisecond timestamp gives each recording its own file name.
        audioPath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // The recorder is released and nulled on failure, so finishRecord reports the attempt
            // as failed.
            recorder.release();
            recorder = null;
        }
        startTime = System.currentTimeMillis();
        setText(R.string.record_release_to_end);
    }

    private void finishRecord(boolean cancelled) {
        setText(R.string.record_hold_to_talk);
        // A press of 800 ms gives 800 < 1000, which reports null and 0. A press of 2500 ms reports
        // 2.5f seconds.
        long interval = System.currentTimeMillis() - startTime;
        boolean ok = recorder != null;
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws RuntimeException when no valid audio was captured, and
                // that counts as a failed recording.
                recorder.stop();
            } catch (RuntimeException e) {
                ok = false;
            }
            recorder.release();
            recorder = null;
        }
        if (cancelled) {
            // A cancelled touch deletes the file and does not notify the listener.
            new File(audioPath).delete();
            return;
        }
        if (!ok || interval < MIN_INTERVAL_TIME) {
            new File(audioPath).delete();
            if (finishedListener != null) {
                finishedListener.onFinishedRecord(null, 0);
            }
            return;
        }
        if (finishedListener != null) {
            finishedListener.onFinishedRecord(audioPath, interval / 1000f);
        }
    }
}
