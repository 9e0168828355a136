/*
 * Recording dialog. show(fileName) configures a MediaRecorder for the microphone and starts it,
 * then displays the dialog with a one-second elapsed timer and a wave animation. Both buttons call
 * stopRecord, which halts the timer, the animation and the recorder. Finish then reports the file
 * name to the listener, while cancel deletes the file. show(String) must run before either button
 * is used, since both buttons read fileName.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.LineView.WaveLineView;

import java.io.File;
import java.util.Locale;

/**
 * 录音对话框：show(文件名)后开始录音（AMR），点击完成停止并回调文件名，取消则删除文件
 */
public class ShowRecordingAudioDialog extends Dialog {

    public interface ShowRecordingAudioDialogListener {
        void onRecordAudioFinish(String audioName);
    }

    private final ShowRecordingAudioDialogListener listener;
    private final TextView timeText;
    private final WaveLineView waveLineView;
    /**
     * Bound to the main looper, so tick always updates timeText on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String fileName;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since start: 125000 ms elapsed gives 125 s, shown as 02:05.
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            // Reposts itself each second until stopRecord removes it. Each tick recomputes from
            // startTime, so posting delays never add up in the display.
            handler.postDelayed(this, 1000);
        }
    };

    public ShowRecordingAudioDialog(@NonNull Context context, ShowRecordingAudioDialogListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_show_recording_audio);
        // Together with the next line, outside taps and the back key cannot close the dialog, so
        // recording ends only through the two buttons and stopRecord always runs.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        timeText = findViewById(R.id.time_text);
        waveLineView = findViewById(R.id.waveLineView);
        findViewById(R.id.cancel_text).setOnClickListener(v -> {
            // Stops and releases the recorder before the delete, so nothing is still writing to
            // the file.
            stopRecord();
            new File(fileName).delete();
            dismiss();
        });
        findViewById(R.id.finish_text).setOnClickListener(v -> {
            stopRecord();
            // Dismissed before the callback, so the listener receives the name after the dialog
            // has closed.
            dismiss();
            if (listener != null) {
                listener.onRecordAudioFinish(fileName);
            }
        });
    }

    public void show(String fileName) {
        this.fileName = fileName;
        // A new recorder for each call; stopRecord releases it and sets the field back to null.
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs source, then output format, then encoder, then output file, all
            // before prepare; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(fileName);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any failure, such as a missing microphone permission, releases the recorder and
            // returns without showing. No timer is started and the listener is never called.
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "无法录音：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Taken only after start succeeds, so the display counts from 00:00 at the real start of
        // recording.
        startTime = System.currentTimeMillis();
        timeText.setText("00:00");
        handler.postDelayed(tick, 1000);
        // Calls Dialog.show; this overload has already done the recorder setup.
        super.show();
        waveLineView.startAnim();
    }

    private void stopRecord() {
        // Removing tick first stops any further reposts.
        handler.removeCallbacks(tick);
        waveLineView.stopAnim();
        // Null if show failed or stopRecord already ran, so a repeated call skips the recorder.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 录音时间过短时stop会抛出异常，文件无有效内容
            }
            // Runs whether stop succeeded or threw, so the recorder is released either way.
            recorder.release();
            recorder = null;
        }
    }
}
