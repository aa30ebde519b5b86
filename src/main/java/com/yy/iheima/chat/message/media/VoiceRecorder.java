package com.yy.iheima.chat.message.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.yy.sdk.util.BaseLogger;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message (AMR, at most 60 s) into the cache; when stopped, a record long enough
 * is handed to the listener, a shorter one or a cancelled one is deleted.
 */
public class VoiceRecorder {
    static final String TAG = "VoiceRecorder";
    /** Records shorter than this are dropped. */
    static final int MIN_DURATION_MS = 1000;
    static final int MAX_DURATION_MS = 60000;

    /** A finished recording: its file and its length in ms. */
    public static class VoiceRecord {
        public String path;
        public long duration;
    }

    /** Told how a recording ended. */
    public interface RecordListener {
        void onRecordFinished(VoiceRecord record);

        /** The recording failed or was too short. */
        void onRecordFailed(boolean tooShort);
    }

    private final Context context;
    private final RecordListener listener;
    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private boolean cancelled;

    public VoiceRecorder(Context context, RecordListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** Starts recording; false when the microphone can't be had. */
    public boolean start() {
        // While a recording runs, this returns true and starts nothing new.
        if (recorder != null) {
            return true;
        }
        cancelled = false;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A mode left in call, as by earpiece playback, is put back to normal before the
        // microphone is taken.
        if (audio.getMode() != AudioManager.MODE_NORMAL) {
            audio.setMode(AudioManager.MODE_NORMAL);
        }
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A new file for each start, named by the time in ms.
        path = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        MediaRecorder r = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setMaxDuration(MAX_DURATION_MS);
            r.setOutputFile(path);
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            BaseLogger.warn(TAG, "start record failed:" + e);
            // recorder stays null, so isRecording is false and the partial file is gone.
            r.release();
            new File(path).delete();
            return false;
        }
        recorder = r;
        startTime = SystemClock.elapsedRealtime();
        return true;
    }

    /** The next stop drops the recording. */
    public void cancel() {
        cancelled = true;
    }

    /** Stops recording and hands the result to the listener. */
    public void stop(Context context) {
        MediaRecorder r = recorder;
        if (r == null) {
            return;
        }
        // Cleared first, so a second stop returns at once.
        recorder = null;
        // This counts the whole press. The recorder stops itself at 60 s, so a 75 s press is
        // capped to 60000 below.
        long duration = SystemClock.elapsedRealtime() - startTime;
        boolean ok = true;
        try {
            // stop throws when no audio was captured, as right after start.
            r.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        r.release();
        File file = new File(path);
        if (cancelled || !ok || duration < MIN_DURATION_MS || !file.exists()) {
            file.delete();
            if (!cancelled && listener != null) {
                // A cancelled recording reports nothing. tooShort is true only for a clean stop
                // under 1000 ms, for example 800 ms. A failed stop or a missing file reports
                // false.
                listener.onRecordFailed(ok && duration < MIN_DURATION_MS);
            }
            return;
        }
        VoiceRecord record = new VoiceRecord();
        record.path = path;
        record.duration = Math.min(duration, MAX_DURATION_MS);
        if (listener != null) {
            listener.onRecordFinished(record);
        }
    }
}
