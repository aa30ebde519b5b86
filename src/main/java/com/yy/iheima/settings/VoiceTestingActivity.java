package com.yy.iheima.settings;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.io.ByteArrayOutputStream;

/**
 * Tests the microphone and the earpiece before calling: five seconds are recorded, then played
 * back as a call would sound.
 */
public class VoiceTestingActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "VoiceTestingActivity";
    /**
     * 16 kHz mono 16-bit PCM is 32000 bytes a second, so the 5 s take comes to about 160000 bytes.
     */
    static final int SAMPLE_RATE = 16000;
    static final long RECORD_MS = 5000;

    private MutilWidgetRightTopbar topbar;
    private TextView statusText;
    private Button startButton;
    /**
     * Volatile because the test thread reads it while the UI thread sets or clears it.
     */
    private volatile boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_testing);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_call_voice_testing);
        statusText = (TextView) findViewById(R.id.tv_status);
        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }

    @Override
    protected void onDestroy() {
        // Makes the record and playback loops stop at their next check.
        running = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only one test runs at a time; clicks during a test are ignored.
        if (running) {
            return;
        }
        running = true;
        startButton.setEnabled(false);
        statusText.setText(R.string.voice_testing_recording);
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] pcm = record();
                // Playback is skipped when the screen was left during recording or nothing was
                // recorded.
                if (running && pcm.length > 0) {
                    showStatus(R.string.voice_testing_playing);
                    play(pcm);
                }
                running = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(R.string.voice_testing_done);
                        startButton.setEnabled(true);
                    }
                });
            }
        }, "voice-testing").start();
    }

    private void showStatus(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText(resId);
            }
        });
    }

    private byte[] record() {
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // At least 4096 bytes. This also covers a negative error value from getMinBufferSize.
        int size = Math.max(min, 4096);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
            byte[] buf = new byte[size];
            long end = SystemClock.elapsedRealtime() + RECORD_MS;
            // Ends after 5 s, when the screen is left, or on a read error.
            while (running && SystemClock.elapsedRealtime() < end) {
                int n = recorder.read(buf, 0, buf.length);
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            BaseLogger.warn(TAG, "record failed: " + e);
        } finally {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception e) {
                    // never started
                }
                recorder.release();
            }
        }
        return out.toByteArray();
    }

    private void play(byte[] pcm) {
        AudioTrack track = null;
        try {
            // The voice-call stream plays the take as a call would sound. MODE_STATIC with a
            // pcm.length buffer means the whole take is written once before play().
            track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
            track.write(pcm, 0, pcm.length);
            track.play();
            // Playback time is bytes / 2 samples over the sample rate; 160000 bytes gives 80000
            // samples, which is 5000 ms.
            long end = SystemClock.elapsedRealtime() + pcm.length / 2 * 1000L / SAMPLE_RATE;
            while (running && SystemClock.elapsedRealtime() < end) {
                // Polls every 50 ms so leaving the screen cuts playback short.
                SystemClock.sleep(50);
            }
        } catch (Exception e) {
            BaseLogger.warn(TAG, "play failed: " + e);
        } finally {
            if (track != null) {
                try {
                    track.stop();
                } catch (Exception e) {
                    // never played
                }
                track.release();
            }
        }
    }
}
