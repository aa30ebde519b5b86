package sg.bigo.xhalo.iheima.settings;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The microphone test before calls: "start" records five seconds from the microphone, then plays
 * them back, so the user hears whether the microphone and the speaker work. Leaving the screen
 * stops the test.
 */
public class VoiceTestingActivity extends BaseActivity {
    static final String TAG = "VoiceTestingActivity";
    /**
     * 16 kHz, mono, 16-bit: one second is 32000 bytes, so a full test records about 160000 bytes.
     */
    static final int SAMPLE_RATE = 16000;
    static final int RECORD_MS = 5000;

    /**
     * Runs stopTask on the main thread RECORD_MS after the start.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable stopTask = new VoiceTestingStopTask(this);
    TextView statusView;
    Button startButton;
    /**
     * Both flags are volatile because the worker thread reads them while the main thread clears
     * them (stopTesting, onPause).
     */
    volatile boolean recording;
    volatile boolean playing;
    Thread worker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_voice_testing);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) content.getChildAt(0) : content;
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        startButton = new Button(this);
        startButton.setText(android.R.string.ok);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTesting();
            }
        });
        box.addView(statusView);
        box.addView(startButton);
        root.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void setStatus(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setText(text);
            }
        });
    }

    /** Records for five seconds, then plays the recording back. */
    void startTesting() {
        // Ignores a start while a test runs; the button is disabled as well.
        if (recording || playing) {
            return;
        }
        recording = true;
        startButton.setEnabled(false);
        setStatus("Recording...");
        handler.postDelayed(stopTask, RECORD_MS);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] pcm = record();
                // Play-back is skipped when nothing was recorded or the screen is closing.
                if (pcm.length > 0 && !isFinishing()) {
                    setStatus("Playing...");
                    play(pcm);
                }
                setStatus("");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startButton.setEnabled(true);
                    }
                });
            }
        }, "voice-test");
        worker.start();
    }

    byte[] record() {
        // getMinBufferSize returns a negative error code for unsupported settings; Math.max then
        // falls back to 4096 bytes.
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioRecord rec = null;
        try {
            rec = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 4096));
            rec.startRecording();
            byte[] buf = new byte[Math.max(min, 4096)];
            // Reads until recording is cleared. A negative read result is an error and ends the
            // loop; a read of 0 simply tries again.
            while (recording) {
                int n = rec.read(buf, 0, buf.length);
                if (n > 0) {
                    out.write(buf, 0, n);
                } else if (n < 0) {
                    break;
                }
            }
        } catch (Exception e) {
            LevelLogUtil.warn(TAG, "record failed: " + e);
        } finally {
            // Cleared in finally so that a failed recording does not block the next start.
            recording = false;
            if (rec != null) {
                try {
                    // stop throws when recording never started; the error is ignored so that
                    // release still runs.
                    rec.stop();
                } catch (Exception ignored) {
                }
                rec.release();
            }
        }
        return out.toByteArray();
    }

    void play(byte[] pcm) {
        playing = true;
        AudioTrack track = null;
        try {
            track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
            track.write(pcm, 0, pcm.length);
            track.play();
            // The length is two bytes per sample at SAMPLE_RATE: 160000 bytes is 80000 samples,
            // which is 5000 ms. play returns at once, so the loop waits here in 50 ms steps and
            // ends early when playing is cleared.
            long ms = pcm.length / 2 * 1000L / SAMPLE_RATE;
            long end = System.currentTimeMillis() + ms;
            while (playing && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } catch (Exception e) {
            LevelLogUtil.warn(TAG, "play back failed: " + e);
        } finally {
            playing = false;
            if (track != null) {
                try {
                    track.stop();
                } catch (Exception ignored) {
                }
                track.release();
            }
        }
    }

    /** Ends the recording (the play-back follows). */
    void stopTesting() {
        handler.removeCallbacks(stopTask);
        recording = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopTesting ends only the recording; clearing playing stops the play-back too.
        stopTesting();
        playing = false;
    }
}
