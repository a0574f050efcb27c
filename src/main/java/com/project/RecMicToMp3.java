package com.project;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.project.ui.screens.chat.audio.AudioRecordViewCustom;

import java.io.IOException;

/**
 * Records the microphone into the file set with setFilePath, at the sample rate given, while
 * showing the elapsed time ("m:s") and the input level on the views linked to it. The sound is
 * AAC in an MPEG-4 container (the platform recorder has no MP3 encoder); players read the format
 * from the content, not from the ".mp3" name the chat gives the file.
 */
public final class RecMicToMp3 {
    private static final long TICK_MS = 100;

    private final int sampleRate;
    private String filePath;
    private MediaRecorder recorder;
    private boolean isRecording;
    private long startTime;
    private AudioRecordViewCustom visualizer;
    private TextView txtRecorderTime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            if (txtRecorderTime != null) {
                txtRecorderTime.setText((seconds / 60) + ":" + (seconds % 60));
            }
            if (visualizer != null) {
                visualizer.addAmplitude(recorder.getMaxAmplitude());
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public RecMicToMp3(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void linkToVisualizer(AudioRecordViewCustom visualizer) {
        this.visualizer = visualizer;
    }

    public void setTxtRecorderTime(TextView txtRecorderTime) {
        this.txtRecorderTime = txtRecorderTime;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Starts recording into the file path. A recorder that cannot start (no microphone, the file
     * not writable) leaves isRecording false, so the release sends nothing.
     */
    public void start() {
        if (isRecording || filePath == null) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setAudioChannels(1);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            return;
        }
        isRecording = true;
        startTime = System.currentTimeMillis();
        handler.post(tick);
    }

    /** Stops recording and closes the file. */
    public void stop() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded; the file is released either way
        }
        recorder.release();
        recorder = null;
    }
}
