package com.yy.iheima.community.mediashare.recorder;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;

import com.lorlator.mobile.mediasdk.YYMediaApi;
import com.lorlator.mobile.vpsdk.VPLibraryLoader;
import com.lorlator.mobile.vpsdk.YYVideo;
import com.yy.iheima.MyApplication;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide wrapper of the short-video engine (YYVideo) for the record and edit screens:
 * camera preview and recording, then filters, music and export of the recorded clip. Engine
 * callbacks reach the listeners on the main thread.
 */
public class VideoRecorder implements YYVideo.ApplyListener, YYVideo.AudioRecordStatusListener,
        YYVideo.AudioRefreshDoneListener, YYVideo.OnFrameRecordListener, YYVideo.OnVideoStatusListener {
    private static final String TAG = "VideoRecorder";
    private static final String PREFS = "video_recorder";
    private static final String KEY_CAMERA = "camera_index";
    /** Frames of the longest recording; reaching it finishes the recording. */
    public static final int MAX_FRAMES = 75;
    /** Error told for a microphone that records nothing. */
    public static final int ERROR_AUDIO = 500;
    /** Error told for a camera that fails. */
    public static final int ERROR_CAMERA = 501;
    /** Engine status of a failed camera. */
    static final int STATUS_CAMERA_ERROR = 5007;
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;

    /** Told of recording errors (ERROR_AUDIO, ERROR_CAMERA). */
    public interface RecordErrorListener {
        void onRecordError(int error);
    }

    /** Told of each recorded frame; MAX_FRAMES means the recording must end. */
    public interface RecordFinishListener {
        void onRecordProgress(int progress);
    }

    /** Told how a load, filter, music or export ended: RESULT_OK or RESULT_FAILED. */
    public interface ResultCallback {
        void onResult(int result);
    }

    private static VideoRecorder instance;

    YYVideo engine;
    RecordFinishListener finishListener;
    /**
     * Held weakly, so a screen that is gone is neither kept alive nor told. The finish listener is
     * held strongly until it is replaced.
     */
    WeakReference<RecordErrorListener> errorListener;
    /** Only the newest load, filter, music or export hears its result. */
    ResultCallback resultCallback;
    final ReentrantLock lock = new ReentrantLock();
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean ratioBusy;
    /**
     * -1 means no balance is queued, so valid balances are 0 or more.
     */
    int pendingRatio = -1;

    /** The engine's native libraries are loaded once, before the first instance is made. */
    public static synchronized VideoRecorder getInstance() {
        if (instance == null) {
            Context context = MyApplication.getContext();
            if (context != null) {
                YYMediaApi.loadNativeLibraries(context);
                VPLibraryLoader.load(context, "faceLib", VideoRecorder.class.getClassLoader());
                VPLibraryLoader.load(context, "vpsdk", VideoRecorder.class.getClassLoader());
            }
            instance = new VideoRecorder();
        }
        return instance;
    }

    /** Makes the engine (once; release makes init make a new one) with the last used camera. */
    public void init(Context context) {
        if (engine != null) {
            return;
        }
        int camera = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_CAMERA, 0);
        engine = new YYVideo(context);
        // Any stored non-zero value selects camera 1, so only 0 or 1 reaches the engine.
        engine.setCameraIndex(camera != 0 ? 1 : 0);
        engine.setOnFrameRecordListener(this);
        engine.setApplyListener(this);
        engine.setAudioRefreshDoneListener(this);
        engine.setAudioRecordStatusListener(this);
        engine.setVideoStatusListener(this);
        engine.initFilters();
    }

    /** Remembers the camera in use for the next recording and stops the preview. */
    public void uninit(Context context) {
        if (engine != null) {
            // The camera is saved only here. release alone does not remember it.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putInt(KEY_CAMERA, engine.getCameraIndex()).apply();
            engine.stopVideoPreview();
        }
    }

    /** Stops everything and frees the engine; listeners are detached first. */
    public void release() {
        if (engine != null) {
            engine.stopVideoCapture();
            engine.stopAudioRecording();
            engine.stopVideoPreview();
            // The listeners are cleared before the engine is released, so the released engine
            // keeps no reference to this object.
            engine.setApplyListener(null);
            engine.setOnFrameRecordListener(null);
            engine.setAudioRefreshDoneListener(null);
            engine.setAudioRecordStatusListener(null);
            engine.setVideoStatusListener(null);
            engine.release();
            engine = null;
        }
        // A result that was posted before release finds no callback when it runs and is dropped.
        resultCallback = null;
        ratioBusy = false;
        pendingRatio = -1;
    }

    /** True between init and release. */
    public boolean isPrepared() {
        return engine != null;
    }

    public void setErrorListener(RecordErrorListener listener) {
        errorListener = listener == null ? null : new WeakReference<RecordErrorListener>(listener);
    }

    public void setFinishListener(RecordFinishListener listener) {
        finishListener = listener;
    }

    // ---------------------------------------------------------------- camera

    public void setPreviewSurface(SurfaceView surface) {
        if (engine != null) {
            engine.setPreviewSurfaceView(surface);
        }
    }

    public void startPreview() {
        if (engine != null) {
            engine.startVideoPreview();
        }
    }

    public void stopPreview() {
        if (engine != null) {
            engine.stopVideoPreview();
        }
    }

    /** Lets the camera go while the screen is in the background. */
    public void pauseCamera() {
        if (engine != null) {
            engine.stopVideoPreviewForPause();
        }
    }

    /** Takes the camera again after pauseCamera. */
    public void resumeCamera() {
        startPreview();
    }

    public void releaseCamera() {
        stopPreview();
    }

    public void setCameraId(int cameraId) {
        // Asking for the camera already in use does nothing.
        if (engine != null && cameraId != engine.getCameraIndex()) {
            engine.setCameraIndex(cameraId);
        }
    }

    public int getCameraId() {
        return engine != null ? engine.getCameraIndex() : 0;
    }

    /** Front or back camera; nothing on a device with one camera. */
    public void switchCamera() {
        if (engine != null && Camera.getNumberOfCameras() > 1) {
            engine.switchCamera();
        }
    }

    /** Focuses (null: the centre). */
    public void setFocus(Rect focus, Rect metering) {
        if (engine != null) {
            engine.requestFocus(focus, metering);
        }
    }

    public boolean isFlashAvailable() {
        return engine != null && engine.isFlashLightSupported();
    }

    public boolean isFlashOn() {
        return engine != null && engine.isFlashLightOn();
    }

    public void setFlashOn(boolean on) {
        if (engine != null) {
            engine.setFlashLight(on);
        }
    }

    public void setCaptureOrientation(int orientation) {
        if (engine != null) {
            engine.setCaptureOrientation(orientation);
        }
    }

    // ---------------------------------------------------------------- recording

    public void startRecord() {
        if (engine != null) {
            engine.startVideoCapture();
        }
    }

    public void pauseRecord() {
        if (engine != null) {
            engine.pauseVideoCapture();
        }
    }

    public void resumeRecord() {
        if (engine != null) {
            engine.resumeVideoCapture();
        }
    }

    /** Ends the recording; reached by hand or at MAX_FRAMES, so it runs under a lock. */
    public void endRecording() {
        lock.lock();
        try {
            if (engine != null) {
                // A manual end racing the frame limit is serialised, not merged: both calls reach
                // the engine one after the other.
                engine.OnFinishRecording();
            }
        } finally {
            lock.unlock();
        }
    }

    public void stopRecord() {
        if (engine != null) {
            engine.stopVideoCapture();
            engine.stopAudioRecording();
        }
    }

    /** Rotation of the recorded clip (the capture orientation), in degrees. */
    public int getRotation() {
        return engine != null ? engine.getCaptureOrientation() : 0;
    }

    public int getVideoWidth() {
        return engine != null ? engine.getRecordedVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return engine != null ? engine.getRecordedVideoHeight() : 0;
    }

    // ---------------------------------------------------------------- editing

    public void setPlaybackSurface(GLSurfaceView surface) {
        if (engine != null) {
            engine.setPlaybackSurfaceView(surface);
        }
    }

    public void startPlayback() {
        if (engine != null) {
            engine.startLoopPlayback();
        }
    }

    /** Stops the looping preview of the edited clip. */
    public void stop() {
        if (engine != null) {
            engine.stopLoopPlayback();
        }
    }

    /** Opens a saved clip for editing. */
    public void loadVideo(String path, ResultCallback callback) {
        if (engine == null) {
            // callback must not be null. Without an engine it is answered at once on the caller's
            // thread.
            callback.onResult(RESULT_FAILED);
            return;
        }
        // Replaces any earlier callback, which then is never called. An earlier operation's result
        // that arrives now is given to this one.
        resultCallback = callback;
        engine.loadVideoFile(path);
    }

    /** Applies the filter of the given engine index. */
    public void setFilter(int index, ResultCallback callback) {
        if (engine == null) {
            callback.onResult(RESULT_FAILED);
            return;
        }
        resultCallback = callback;
        engine.setEffect(index);
    }

    public void clearFilter() {
        if (engine != null) {
            engine.removeEffect();
        }
    }

    /** Adds background music (a file path), mixed with the recorded sound by balance (0-100). */
    public void setBgm(String path, int balance, ResultCallback callback) {
        if (engine == null) {
            callback.onResult(RESULT_FAILED);
            return;
        }
        resultCallback = callback;
        engine.setMusic(path, balance);
    }

    public void clearBgm() {
        if (engine != null) {
            engine.removeMusic();
        }
    }

    /**
     * Changes the music-to-voice balance; while one change is applied only the newest later one
     * is kept, and applied when the first is done.
     */
    public void setVolumeBalance(int balance) {
        if (engine == null) {
            return;
        }
        if (ratioBusy) {
            // Only the newest value is queued. For example, 30, 50 and 70 sent while the first is
            // busy apply 30 and then 70.
            pendingRatio = balance;
        } else {
            pendingRatio = -1;
            ratioBusy = true;
            engine.setMusicRatio(balance);
        }
    }

    /** Silences (or brings back) the recorded sound. */
    public void setMuted(boolean muted) {
        if (engine != null) {
            // The engine takes "enabled", hence the negation.
            engine.setOriginalSoundEnable(!muted);
        }
    }

    /** Writes the edited clip to path, with an RGBA overlay when pixels is given. */
    public void export(String path, byte[] pixels, ResultCallback callback) {
        if (engine == null) {
            callback.onResult(RESULT_FAILED);
            return;
        }
        Log.d(TAG, "export to " + path);
        resultCallback = callback;
        if (pixels != null) {
            engine.setMaskEffect(pixels);
        }
        engine.setOutputMp4File(path);
        engine.saveOutputMp4File();
    }

    /** Fills data with the clip's cover (RGBA); its length, or a negative error. */
    public int getCover(byte[] data) {
        return engine != null ? engine.getCover(data) : RESULT_FAILED;
    }

    // ---------------------------------------------------------------- engine callbacks

    @Override
    public void onFrameRecord(final int frame) {
        // The end is requested on the engine's callback thread before the progress is posted, so
        // the listener sees MAX_FRAMES after recording was told to stop.
        if (frame == MAX_FRAMES) {
            endRecording();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so one set in the meantime gets the
                // frame.
                RecordFinishListener l = finishListener;
                if (l != null) {
                    l.onRecordProgress(frame);
                }
            }
        });
    }

    @Override
    public void onAudioRecordStatus(int status) {
        // Both -1 and -2 are reported as ERROR_AUDIO. Other statuses are ignored.
        if (status == -1 || status == -2) {
            postError(ERROR_AUDIO);
        }
    }

    @Override
    public void onVideoStatusChange(int status) {
        if (status == STATUS_CAMERA_ERROR) {
            postError(ERROR_CAMERA);
        }
    }

    private void postError(final int error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecordErrorListener l = errorListener != null ? errorListener.get() : null;
                if (l != null) {
                    l.onRecordError(error);
                }
            }
        });
    }

    @Override
    public void onApplyFinish() {
        postResult(RESULT_OK);
    }

    @Override
    public void onApplyFailed() {
        postResult(RESULT_FAILED);
    }

    private void postResult(final int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The field is cleared before the call. A callback that starts a new operation
                // inside onResult therefore keeps its new callback, and each result answers at
                // most once.
                ResultCallback cb = resultCallback;
                resultCallback = null;
                if (cb != null) {
                    cb.onResult(result);
                }
            }
        });
    }

    @Override
    public void onAudioRefreshDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // busy is cleared first so that setVolumeBalance sends the queued value instead of
                // queueing it again.
                ratioBusy = false;
                if (pendingRatio >= 0) {
                    int ratio = pendingRatio;
                    pendingRatio = -1;
                    setVolumeBalance(ratio);
                }
            }
        });
    }
}
