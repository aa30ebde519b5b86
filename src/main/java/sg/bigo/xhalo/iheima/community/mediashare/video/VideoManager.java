/*
 * Single shared wrapper around the YYVideo engine for camera capture, playback, effects, music and
 * MP4 export. getInstance loads the native libraries once and builds the instance, and init must
 * then create the engine before the methods that use videoEngine without a null check, such as
 * resetCapture, loadVideo, exportVideo and getCover. Engine callbacks are relayed to the main
 * looper through handler as small Runnable tasks, which read the current frameListener,
 * resultCallback and errorListener only when they run. resultCallback is one slot shared by
 * loadVideo, exportVideo, setEffect and setMusic, so a newer request replaces the callback of an
 * older one.
 */
package sg.bigo.xhalo.iheima.community.mediashare.video;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.lorlator.mobile.vpsdk.VPLibraryLoader;
import com.lorlator.mobile.vpsdk.YYVideo;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class VideoManager implements YYVideo.ApplyListener, YYVideo.AudioRecordStatusListener,
        YYVideo.AudioRefreshDoneListener, YYVideo.OnFrameRecordListener, YYVideo.OnVideoStatusListener {

    public interface ErrorListener {
        public void onError(int error);
    }

    public interface FrameListener {
        public void onFrame(int frame);
    }

    public interface ResultCallback {
        public void onResult(int result);
    }

    /**
     * Created lazily in getInstance and never reset here, so release keeps this instance and drops
     * only the engine.
     */
    static VideoManager instance;

    /**
     * synchronized makes the library loading and construction happen once even when several
     * threads call this first.
     */
    public static synchronized VideoManager getInstance() {
        if (instance == null) {
            Context context = AppContext.getContext();
            com.lorlator.mobile.mediasdk.YYMediaApi.loadNativeLibraries(context);
            VPLibraryLoader.load(context, "faceLib", VideoManager.class.getClassLoader());
            VPLibraryLoader.load(context, "vpsdk", VideoManager.class.getClassLoader());
            instance = new VideoManager();
        }
        return instance;
    }

    /**
     * Null until init and again after release; most public methods check it and then do nothing or
     * return false or 0.
     */
    YYVideo videoEngine;

    FrameListener frameListener;

    /**
     * Each of loadVideo, exportVideo, setEffect and setMusic overwrites this, and the apply tasks
     * report to whichever callback is stored when they run.
     */
    ResultCallback resultCallback;

    /**
     * Held weakly so the manager does not keep the listener alive; readers check both the
     * reference and what it points to.
     */
    WeakReference<ErrorListener> errorListener;
    ReentrantLock lock = new ReentrantLock();
    /**
     * Bound to the main looper; every listener and callback notification that starts from an
     * engine event goes through it.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A non-null listener replaces the current one; null clears and drops the existing reference.
     */
    public void setErrorListener(ErrorListener listener) {
        if (listener != null) {
            errorListener = new WeakReference<ErrorListener>(listener);
        } else {
            if (errorListener != null) {
                errorListener.clear();
                errorListener = null;
            }
        }
    }

    /**
     * Does nothing if an engine already exists, so a second call keeps the first engine and its
     * camera. Otherwise it registers this manager as all five engine listeners and then
     * initializes filters.
     */
    public void init(Context context) {
        if (null == videoEngine) {
            int ci = KkPreferences.getCameraPref(context);
            // Any stored camera preference other than 0 is turned into 1; for example a stored 2
            // selects camera index 1.
            if (ci != 0) {
                ci = 1;
            }
            videoEngine = new YYVideo(context);
            videoEngine.setCameraIndex(ci);
            videoEngine.setOnFrameRecordListener(this);
            videoEngine.setApplyListener(this);
            videoEngine.setAudioRefreshDoneListener(this);
            videoEngine.setAudioRecordStatusListener(this);
            videoEngine.setVideoStatusListener(this);
            videoEngine.initFilters();
        }
    }

    /**
     * Must run before release, since release sets the engine to null and this method then stores
     * nothing.
     */
    public void saveCameraIndex(Context context) {
        if (videoEngine != null) {
            KkPreferences.setCameraPref(context, videoEngine.getCameraIndex());
        }
    }

    /**
     * Requires init; unlike most methods here, it does not check videoEngine for null.
     */
    public void resetCapture() {
        videoEngine.removePlaybackView();
        videoEngine.resetVideoCapture();
    }

    /**
     * Detaches every listener before releasing, so no further engine callbacks reach this manager;
     * a later init builds a new engine. System.gc runs even when there was no engine.
     */
    public void release() {
        if (videoEngine != null) {
            videoEngine.stopVideoCapture();
            videoEngine.stopAudioRecording();
            videoEngine.stopVideoPreview();
            videoEngine.setApplyListener(null);
            videoEngine.setOnFrameRecordListener(null);
            videoEngine.setAudioRefreshDoneListener(null);
            videoEngine.setAudioRecordStatusListener(null);
            videoEngine.setVideoStatusListener(null);
            videoEngine.release();
            videoEngine = null;
        }

        System.gc();
    }

    public void setPreviewSurface(SurfaceView surface) {
        videoEngine.setPreviewSurfaceView(surface);
    }

    public void setPlaybackSurface(GLSurfaceView surface) {
        videoEngine.setPlaybackSurfaceView(surface);
    }

    public void finishRecording() {
        // Beside normal manual finishing, this method can also be called in onFrameRecord if
        // exceeds max frame. So it is necessary to use a lock to prevent double mode release.
        lock.lock();
        videoEngine.OnFinishRecording();
        lock.unlock();
    }

    @Override
    public void onFrameRecord(int frame) {
        // Frame 75 ends recording through finishRecording; that frame is still forwarded to the
        // listener afterwards.
        if (frame == 75) {
            finishRecording();
        }
        if (frameListener != null) {
            handler.post(new FrameTask(this, frame));
        }
    }

    @Override
    public void onAudioRecordStatus(int status) {
        // Only statuses -1 and -2 are treated as errors; every other status is ignored.
        if (status == -1 || status == -2) {
            handler.post(new AudioErrorTask(this));
        }
    }

    @Override
    public void onVideoStatusChange(int error) {
        // Only status 5007 is forwarded, and the listener receives it as error 501.
        if (error == 5007) {
            handler.post(new VideoStatusTask(this));
        }
    }

    public void clearResultCallback() {
        resultCallback = null;
    }

    /**
     * The callback is stored before the load starts, so an apply result reported afterwards
     * reaches it.
     */
    public void loadVideo(String path, ResultCallback callback) {
        resultCallback = callback;
        videoEngine.loadVideoFile(path);
    }

    public void exportVideo(String path, byte[] maskData, ResultCallback callback) {
        LevelLogUtil.debug("VideoManager", "exportToFile " + path);
        resultCallback = callback;
        // maskData is optional; with null the engine's mask setting is left unchanged.
        if (maskData != null) {
            videoEngine.setMaskEffect(maskData);
        }
        videoEngine.setOutputMp4File(path);
        videoEngine.saveOutputMp4File();
    }

    @Override
    public void onApplyFinish() {
        LevelLogUtil.debug("VideoManager", "onApplyFinish ");
        handler.post(new ApplyFinishedTask(this));
    }

    /**
     * Reports -1 to the stored callback on the main thread, where onApplyFinish reports 0; both
     * log the same text.
     */
    @Override
    public void onApplyFailed() {
        LevelLogUtil.debug("VideoManager", "onApplyFinish ");
        handler.post(new ApplyFailedTask(this));
    }

    public int getCover(byte[] data) {
        return videoEngine.getCover(data);
    }

    public void setCaptureOrientation(int orientation) {
        videoEngine.setCaptureOrientation(orientation);
    }

    public void startPreview() {
        if (videoEngine != null) {
            videoEngine.startVideoPreview();
        }
    }

    public void stopPreview() {
        if (videoEngine != null) {
            videoEngine.stopVideoPreview();
        }
    }

    public void stopPreviewForPause() {
        if (videoEngine != null) {
            videoEngine.stopVideoPreviewForPause();
        }
    }

    public void startCapture() {
        if (videoEngine != null) {
            videoEngine.startVideoCapture();
        }
    }

    public void stopCapture() {
        if (videoEngine != null) {
            videoEngine.stopVideoCapture();
            videoEngine.stopAudioRecording();
        }
    }

    public void pauseCapture() {
        if (videoEngine != null) {
            videoEngine.pauseVideoCapture();
        }
    }

    public void resumeCapture() {
        if (videoEngine != null) {
            videoEngine.resumeVideoCapture();
        }
    }

    /**
     * Ignored on a device with exactly one camera; with zero or several cameras the call goes to
     * the engine.
     */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() != 1) {
            if (videoEngine != null) {
                videoEngine.switchCamera();
            }
        }
    }

    public void setFocus(Rect focus, Rect metering) {
        if (videoEngine != null) {
            videoEngine.requestFocus(focus, metering);
        }
    }

    public boolean isFlashSupported() {
        if (videoEngine != null) {
            return videoEngine.isFlashLightSupported();
        }
        return false;
    }

    public boolean isFlashOn() {
        if (videoEngine != null) {
            return videoEngine.isFlashLightOn();
        }
        return false;
    }

    public void setFlashLight(boolean on) {
        if (videoEngine != null) {
            videoEngine.setFlashLight(on);
        }
    }

    public void setFrameListener(FrameListener l) {
        frameListener = l;
    }

    /**
     * These getters return 0 when no engine exists, which callers cannot tell apart from a real
     * size or orientation of 0.
     */
    public int getRecordedHeight() {
        if (videoEngine != null) {
            return videoEngine.getRecordedVideoHeight();
        }
        return 0;
    }

    public int getRecordedWidth() {
        if (videoEngine != null) {
            return videoEngine.getRecordedVideoWidth();
        }
        return 0;
    }

    public int getCaptureOrientation() {
        if (videoEngine != null) {
            return videoEngine.getCaptureOrientation();
        }
        return 0;
    }

    /**
     * True between init and release.
     */
    public boolean isReady() {
        return (videoEngine != null);
    }

    public void startLoopPlayback() {
        if (videoEngine != null) {
            videoEngine.startLoopPlayback();
        }
    }

    public void stopLoopPlayback() {
        if (videoEngine != null) {
            videoEngine.stopLoopPlayback();
        }
    }

    /**
     * Without an engine the callback gets -1 at once on the caller's thread and is not stored;
     * otherwise it becomes the stored resultCallback.
     */
    public void setEffect(int index, ResultCallback callback) {
        if (videoEngine == null) {
            callback.onResult(-1);
            return;
        }

        resultCallback = callback;
        videoEngine.setEffect(index);
    }

    public void removeEffect() {
        if (videoEngine != null) {
            videoEngine.removeEffect();
        }
    }

    // While a ratio change is being applied, only the latest requested ratio is kept
    boolean ratioBusy = false;
    /**
     * -1 means nothing is queued; any value of 0 or more is a queued ratio.
     */
    int pendingRatio = -1;

    /**
     * Coalesces requests: calling with 30, 40 and then 50 before a refresh is reported sends 30 at
     * once and keeps only 50 pending. After onAudioRefreshDone, RatioApplyTask clears ratioBusy
     * and sends 50. Without an engine the request is dropped and both fields are left unchanged.
     */
    public void setMusicRatio(int ratio) {
        if (videoEngine != null) {
            if (ratioBusy) {
                pendingRatio = ratio;
            } else {
                pendingRatio = -1;
                ratioBusy = true;
                videoEngine.setMusicRatio(ratio);
            }
        }
    }

    @Override
    public void onAudioRefreshDone() {
        // The follow-up goes through handler, so the pending ratio is sent from the main looper.
        handler.post(new RatioApplyTask(this));
    }

    /**
     * Answers -1 at once when no engine exists, like setEffect. The ratio goes to the engine
     * together with the music name, outside the ratioBusy queuing.
     */
    public void setMusic(String name, int ratio, ResultCallback callback) {
        if (videoEngine == null) {
            callback.onResult(-1);
            return;
        }

        resultCallback = callback;
        videoEngine.setMusic(name, ratio);
    }

    public void removeMusic() {
        if (videoEngine != null) {
            videoEngine.removeMusic();
        }
    }

    public void setOriginalSoundEnabled(boolean enable) {
        if (videoEngine != null) {
            videoEngine.setOriginalSoundEnable(enable);
        }
    }
}
