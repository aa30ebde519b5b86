/*
 * Records microphone audio to a new AMR-NB file in a cache folder. While recording, it runs two
 * tasks on the Handler from setCallbacks, each of which posts itself again: an amplitude sampler
 * every 300 ms that reports a coarse level, and a one-second tick that reports elapsed seconds.
 * The Handler must be set before startRecording, because the first sample posts through it.
 * stopRecording cancels both tasks, stamps the duration and releases the recorder, then returns
 * the RecordResult. Each task also cancels itself once it finds the recorder gone.
 */
package sg.bigo.xhalo.iheima.chat.message.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

import sg.bigo.drarimex.iheima.util.FileUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public final class VoiceRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    public interface ElapsedListener {
        public void onElapsed(int elapsed);
    }

    public static interface LevelListener {
        public void onAmplitude(int amplitude);
    }

    public static class RecordResult {
        public long duration;
        public String filePath;
        public long startTime;

        public void deleteFile() {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * getMaxAmplitude returns at most 32767, which this divisor reduces to at most 21 before the
     * decibel step.
     */
    private int amplitudeScale = 1500; // the voice amplitude will be divided by the value.

    private int sampleIntervalMs = 300;

    private Handler handler;

    private LevelListener levelListener;

    private ElapsedListener elapsedListener;

    private MediaRecorder recorder;
    private RecordResult result;

    /*
     * Timer and amplitude sampling tasks
     */
    private Runnable sampleTask = new SampleTask(this);

    private int elapsedSeconds = 0;

    private Runnable timerTask = new RecordTickTask(this);

    private boolean recording;

    public RecordResult stopRecording() {

        // When no recorder is active, the caller gets null instead of a result.
        if (recorder == null) {
            return null;
        }

        if (handler != null) {
            handler.removeCallbacks(timerTask);
            handler.removeCallbacks(sampleTask);
        }

        if (result != null) {
            // The duration is wall-clock milliseconds since scheduleTimer stamped startTime, just
            // after the recorder started.
            result.duration = System.currentTimeMillis() - result.startTime;
        }

        releaseRecorder();

        recording = false;

        return result;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        LevelLogUtil.warn("VoiceRecorder", "Voice record error: " + what + " ," + extra);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        LevelLogUtil.verbose("VoiceRecorder", "Voice record info: " + what + " ," + extra);
    }

    public void setCallbacks(LevelListener amplitudeListener, Handler handler) {
        this.levelListener = amplitudeListener;
        this.handler = handler;
    }

    public void setElapsedListener(ElapsedListener listener) {
        this.elapsedListener = listener;
    }

    public void startRecording(Context context) throws Exception {

        // A recorder left over from an earlier session is released before a new one replaces it.
        if (recorder != null) {
            recorder.release();
        }

        // The recorder will fail to start if the audio mode is not MODE_NORMAL
        AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (aManager.getMode() != AudioManager.MODE_NORMAL) {
            aManager.setMode(AudioManager.MODE_NORMAL);
        }

        recorder = new MediaRecorder();

        try {
            result = new RecordResult();
            result.filePath = createOutputPath(context);

            prepareRecorder(result);

            recording = true;

            recorder.start();

            // schedule timers
            sampleAmplitude();
            // Sampling has already started on the line above and repeats every sampleIntervalMs.
            // The elapsed-second tick starts here and first fires one second later.
            scheduleTimer();

        } catch (Exception e) {
            // A partial start is undone: the recorder is freed and the output file removed so no
            // broken recording is left, then the error is rethrown as a plain Exception.
            releaseRecorder();
            result.deleteFile(); // delete the corrupted file
            result = null;

            e.printStackTrace();
            throw new Exception("Start record error: " + e.getMessage());
        }

    }

    private String createOutputPath(Context context) throws IOException {
        String filename = FileUtils.buildMsgName(".amr");
        File cacheDir = FileUtils.getCacheFile(context, "xhalo_voice");
        File result = new File(cacheDir, filename);

        // Any existing file with the same name is deleted first. The method returns null when
        // FileUtils.ensureFile reports failure.
        if (result.exists()) {
            result.delete();
        }

        if (FileUtils.ensureFile(result)) {
            return result.getAbsolutePath();
        }

        return null;
    }

    @SuppressLint("NewApi")
    private void prepareRecorder(RecordResult record) throws IOException {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        // setAudioChannels is only available after API level 7 (ECLAIR_MR1).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            recorder.setAudioChannels(1);
        }
        // When this cap is reached, MediaRecorder stops by itself and reports through onInfo,
        // which only logs. stopRecording is still needed to cancel the tasks and build the result.
        recorder.setMaxDuration(120000); // max voice duration 120s

        recorder.setOutputFile(record.filePath);

        recorder.setOnErrorListener(this);
        recorder.setOnInfoListener(this);

        recorder.prepare();
    }

    /*
     * Start schedule timers when starting a recording.
     */
    private void scheduleTimer() {
        elapsedSeconds = 0;

        result.startTime = System.currentTimeMillis();

        if (handler != null) {
            handler.postDelayed(timerTask, 1000);
        }
    }

    final void onTimerTick() {

        if (recorder == null) {
            handler.removeCallbacks(timerTask);
            return;
        }

        elapsedSeconds++;

        if (elapsedListener != null) {
            elapsedListener.onElapsed(elapsedSeconds);
        }

        // This corrects drift so ticks stay on whole seconds. Example: if the third tick runs 3120
        // ms after start, the drift is 3120 - 3000 = 120, so the next tick is posted 880 ms later
        // and lands near 4000 ms.
        long elapsedCache = System.currentTimeMillis() - result.startTime - elapsedSeconds * 1000;
        // A drift of zero or less, or of a full second or more, falls back to a plain one-second
        // delay.
        if (elapsedCache <= 0 || elapsedCache >= 1000) {
            elapsedCache = 0;
        }

        if (handler != null) {
            handler.postDelayed(timerTask, 1000 - elapsedCache);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /*
     * Periodic sampling and convert it to a meaningful value in db.
     */
    final void sampleAmplitude() {

        if (recorder == null) {
            handler.removeCallbacks(sampleTask);
            return;
        }

        int amplitude = recorder.getMaxAmplitude() / amplitudeScale;
        int db = 0;

        if (amplitude > 1) {
            db = (int) (20 * Math.log10(amplitude));
        }

        if (levelListener != null) {
            // Dividing by 4 maps the 0 to 26 dB range onto levels 0 to 6. Example: a max amplitude
            // of 15000 gives 10, which is 20 dB, which is level 5. A scaled amplitude of 1 or less
            // reports 0.
            levelListener.onAmplitude(db / 4);
        }

        handler.postDelayed(sampleTask, sampleIntervalMs);
    }

    public boolean isRecording() {
        return recording;
    }
}
