/*
 * Records voice while the button is held. A press builds or reuses the dialog, picks a timestamped
 * AMR file in the external cache folder (or the internal one when that is null) and starts a
 * MediaRecorder. A release stops it and hands the path and seconds to the listener. A cancel, a
 * failed stop or a recording under one second deletes the file and closes the dialog. recorder is
 * non-null only between a successful start and the next finish.
 */
package com.evvovio.appplatform.common.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.hncshi.R;

import java.io.File;

/**
 * Hold-to-talk button. While pressed it records to a file in the cache folder and shows a dialog;
 * on release the file path and length go to the OnFinishedRecordListener. The dialog stays open
 * until dismissDialog, so the caller can show its upload state in it.
 */
public class RecordButton extends Button {

    private static final float MIN_SECONDS = 1f;

    private OnFinishedRecordListener listener;
    private MediaRecorder recorder;
    private String audioPath;
    private long startTime;
    private Dialog dialog;
    private TextView dialogText;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    public void setDialogText(String text) {
        if (dialogText != null) {
            dialogText.setText(text);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startRecording();
            break;
        case MotionEvent.ACTION_UP:
            finishRecording(true);
            break;
        case MotionEvent.ACTION_CANCEL:
            finishRecording(false);
            break;
        }
        // Consuming every event, the press included, keeps the release or cancel coming to this
        // view.
        return true;
    }

    private void startRecording() {
        // Built once and reused; until the first press dialogText is null, so setDialogText does
        // nothing.
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialogText = new TextView(getContext());
            int pad = (int) (24 * getResources().getDisplayMetrics().density);
            dialogText.setPadding(pad, pad, pad, pad);
            dialog.setContentView(dialogText);
        }
        dialogText.setText(R.string.record_recording);
        dialog.show();
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir()
                : getContext().getCacheDir();
        audioPath = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            // Any failure releases and nulls the recorder, so the matching release or cancel
            // returns early in finishRecording.
            e.printStackTrace();
            releaseRecorder();
            dismissDialog();
        }
    }

    private void finishRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        // Measured before stop: 1500 ms gives 1.5 seconds and is sent, while 800 ms gives 0.8 and
        // counts as too short.
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        try {
            // stop throws when no valid audio was captured; the file is then deleted without the
            // too-short message.
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        releaseRecorder();
        if (send && seconds >= MIN_SECONDS && listener != null) {
            // On success the file and the still open dialog are left to the listener, which closes
            // the dialog with dismissDialog.
            listener.onFinishedRecord(audioPath, seconds);
        } else {
            if (send) {
                Toast.makeText(getContext(), R.string.record_too_short, Toast.LENGTH_SHORT).show();
            }
            new File(audioPath).delete();
            dismissDialog();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, float seconds);
    }
}
