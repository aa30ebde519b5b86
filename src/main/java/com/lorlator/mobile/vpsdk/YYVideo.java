package com.lorlator.mobile.vpsdk;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The short-video engine: shows the camera on a preview view, records camera frames and mic
 * audio into the native video processor (VPSDKNativeLibrary), and after recording applies
 * effects and music, plays the result in a loop and exports it as an MP4 file. Native work is
 * skipped when the video processor's library is not loaded; operations that wait for a native
 * result then report failure.
 */
public class YYVideo implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "yy-vpsdk";

    /** Camera frames per second of a recording. */
    private static final int FPS = 15;
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;
    /** Recorded videos are square, cropped from the preview's height. */
    private static final int RECORD_SIZE = 480;

    public interface ApplyListener {
        void onApplyFinish();

        void onApplyFailed();
    }

    public interface AudioRecordStatusListener {
        /** -1 when the recorder cannot read, -2 when it records only silence. */
        void onAudioRecordStatus(int status);
    }

    public interface AudioRefreshDoneListener {
        void onAudioRefreshDone();
    }

    public interface OnFrameRecordListener {
        void onFrameRecord(int frame);
    }

    public interface OnVideoStatusListener {
        void onVideoStatusChange(int status);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final boolean nativeAvailable;

    private ApplyListener applyListener;
    private AudioRecordStatusListener audioRecordStatusListener;
    private AudioRefreshDoneListener audioRefreshDoneListener;
    private OnFrameRecordListener frameRecordListener;
    private OnVideoStatusListener videoStatusListener;

    private final Object cameraLock = new Object();
    private Camera camera;
    private int cameraIndex = 0;
    private int captureOrientation = 0;
    private boolean flashOn = false;
    private SurfaceView previewView;
    private boolean previewRequested = false;
    private int previewWidth = PREVIEW_WIDTH;
    private int previewHeight = PREVIEW_HEIGHT;

    private volatile boolean capturing = false;
    private volatile boolean capturePaused = false;
    private volatile int recordedFrames = 0;
    private long captureStartTs = 0;
    private byte[] cropBuffer;

    private AudioRecordThread audioRecordThread;
    private byte[] audioRecordBuffer;

    private GLSurfaceView playbackView;
    private PlaybackRenderer renderer;
    private PlaybackThread playbackThread;
    private AudioPlayThread audioPlayThread;
    private String outputFile;
    private int musicEffectId = -1;
    private int filterEffectId = -1;

    public YYVideo(Context context) {
        // Only the application context is kept, so the engine does not hold a screen's context for
        // as long as it lives.
        this.context = context.getApplicationContext();
        boolean available;
        try {
            // This is a probe call. If it throws UnsatisfiedLinkError, nativeAvailable stays false
            // and every later native call is skipped.
            VPSDKNativeLibrary.vpInitialized();
            available = true;
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "video processor library not loaded");
            available = false;
        }
        this.nativeAvailable = available;
    }

    // ---------------------------------------------------------------- listeners

    public void setApplyListener(ApplyListener listener) {
        this.applyListener = listener;
    }

    public void setAudioRecordStatusListener(AudioRecordStatusListener listener) {
        this.audioRecordStatusListener = listener;
        if (audioRecordThread != null) {
            audioRecordThread.setAudioRecordStatusListener(listener);
        }
    }

    public void setAudioRefreshDoneListener(AudioRefreshDoneListener listener) {
        this.audioRefreshDoneListener = listener;
    }

    public void setOnFrameRecordListener(OnFrameRecordListener listener) {
        this.frameRecordListener = listener;
    }

    public void setVideoStatusListener(OnVideoStatusListener listener) {
        this.videoStatusListener = listener;
    }

    /**
     * Called by the video processor with the state of the running apply (VPSDKCommon.VP_APPLY_*).
     */
    public void onApplyStatus(int status) {
        switch (status) {
            case VPSDKCommon.VP_APPLY_STOP:
            case VPSDKCommon.VP_APPLY_AUDIORESULT_DONE:
                notifyApplyFinished(true);
                break;
            case VPSDKCommon.VP_APPLY_ERROR:
            case VPSDKCommon.VP_APPLY_AUDIORESULT_ERROR:
                notifyApplyFinished(false);
                break;
            // Success and error both reach the refresh-done listener, so a caller waiting on a
            // ratio change always hears back. The player then reloads the new mix.
            case VPSDKCommon.VP_APPLY_AUDIORATIO_DONE:
            case VPSDKCommon.VP_APPLY_AUDIORATIO_ERROR:
                // The listener is read once into a local, so a concurrent set to null cannot slip
                // in between the check and the call.
                AudioRefreshDoneListener l = audioRefreshDoneListener;
                if (l != null) {
                    l.onAudioRefreshDone();
                }
                if (audioPlayThread != null) {
                    audioPlayThread.needReloadData();
                }
                break;
            default:
                break;
        }
    }

    /** Called by the video processor with a status code of its own. */
    public void onVideoStatus(int status) {
        OnVideoStatusListener l = videoStatusListener;
        if (l != null) {
            l.onVideoStatusChange(status);
        }
    }

    private void notifyApplyFinished(boolean ok) {
        ApplyListener l = applyListener;
        if (l != null) {
            if (ok) {
                l.onApplyFinish();
            } else {
                l.onApplyFailed();
            }
        }
    }

    // ---------------------------------------------------------------- camera and preview

    public void setCameraIndex(int index) {
        this.cameraIndex = index;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public void setCaptureOrientation(int orientation) {
        this.captureOrientation = orientation;
    }

    public int getCaptureOrientation() {
        return captureOrientation;
    }

    /** Prepares the processor's filters; nothing to do without the library. */
    public void initFilters() {
        if (nativeAvailable) {
            VPSDKNativeLibrary.vpModifyCancel(0);
        }
    }

    public void setPreviewSurfaceView(SurfaceView view) {
        // The old holder drops this callback first, so a replaced view can no longer open or close
        // the camera.
        if (previewView != null) {
            previewView.getHolder().removeCallback(this);
        }
        previewView = view;
        if (view != null) {
            view.getHolder().addCallback(this);
        }
    }

    public void startVideoPreview() {
        // The request is remembered, so surfaceCreated can open the camera once the surface
        // exists.
        previewRequested = true;
        openCameraAndPreview();
    }

    public void stopVideoPreview() {
        previewRequested = false;
        closeCamera();
    }

    /** Stops the camera while the screen is paused; startVideoPreview brings it back. */
    public void stopVideoPreviewForPause() {
        // previewRequested stays set, so a recreated surface or startVideoPreview reopens the
        // camera.
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (previewRequested) {
            openCameraAndPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released before the surface it draws into goes away.
        closeCamera();
    }

    private void openCameraAndPreview() {
        synchronized (cameraLock) {
            // A camera that is already open makes this a no-op. Without a valid surface nothing
            // opens until surfaceCreated calls again.
            if (camera != null || previewView == null || previewView.getHolder().getSurface() == null
                    || !previewView.getHolder().getSurface().isValid()) {
                return;
            }
            try {
                int count = Camera.getNumberOfCameras();
                if (count == 0) {
                    return;
                }
                // An index beyond the cameras present falls back to camera 0.
                int index = cameraIndex < count ? cameraIndex : 0;
                camera = Camera.open(index);
                Camera.Parameters params = camera.getParameters();
                Camera.Size size = choosePreviewSize(index, params.getSupportedPreviewSizes());
                // With no fitting size, the camera's default size stays, along with the width and
                // height last stored.
                if (size != null) {
                    previewWidth = size.width;
                    previewHeight = size.height;
                    params.setPreviewSize(previewWidth, previewHeight);
                }
                params.setPreviewFrameRate(FPS);
                camera.setParameters(params);
                // Only the on-screen preview is turned 90 degrees. The frames passed to
                // onPreviewFrame keep the sensor's layout.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(previewView.getHolder());
                camera.setPreviewCallback(this);
                camera.startPreview();
                flashOn = false;
            } catch (Exception e) {
                Log.w(TAG, "open camera failed", e);
                // A half-opened camera is released, so the next call can try again from scratch.
                releaseCameraLocked();
            }
        }
    }

    /** The preview size closest to 640x480 among the sizes the camera handles well. */
    private Camera.Size choosePreviewSize(int index, List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        List<Camera.Size> usable = CameraUtils.filterPreviewSizes(index, new ArrayList<Camera.Size>(sizes));
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size s : usable) {
            // A size shorter than 480 rows cannot hold the square crop.
            if (s.height < RECORD_SIZE) {
                continue;
            }
            // Sizes are ranked by pixel count. For example, 1280x720 is 921600 pixels, 614400 away
            // from 640x480, while 720x480 is only 38400 away.
            int diff = Math.abs(s.width * s.height - PREVIEW_WIDTH * PREVIEW_HEIGHT);
            if (diff < bestDiff) {
                best = s;
                bestDiff = diff;
            }
        }
        return best;
    }

    private void closeCamera() {
        synchronized (cameraLock) {
            releaseCameraLocked();
        }
    }

    private void releaseCameraLocked() {
        if (camera != null) {
            try {
                // The callback is cleared before stopping, so no frame is delivered to a camera
                // that is being released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                Log.w(TAG, "stop preview failed", e);
            }
            // The camera is released even when stopping the preview failed.
            camera.release();
            camera = null;
            flashOn = false;
        }
    }

    public void switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return;
        }
        // This wraps around: with two cameras the index goes 0, 1, 0.
        cameraIndex = (cameraIndex + 1) % count;
        closeCamera();
        if (previewRequested) {
            openCameraAndPreview();
        }
    }

    public void requestFocus(Rect focus, Rect metering) {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters params = camera.getParameters();
                if (focus != null && params.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> areas = new ArrayList<Camera.Area>();
                    // Android's area rectangles use the -1000..1000 camera space, and 1000 is the
                    // highest allowed weight.
                    areas.add(new Camera.Area(focus, 1000));
                    params.setFocusAreas(areas);
                }
                if (metering != null && params.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> areas = new ArrayList<Camera.Area>();
                    areas.add(new Camera.Area(metering, 1000));
                    params.setMeteringAreas(areas);
                }
                camera.setParameters(params);
                // With a null callback, the focus result is not reported.
                camera.autoFocus(null);
            } catch (Exception e) {
                Log.w(TAG, "focus failed", e);
            }
        }
    }

    public boolean isFlashLightSupported() {
        synchronized (cameraLock) {
            if (camera == null) {
                return false;
            }
            List<String> modes = camera.getParameters().getSupportedFlashModes();
            return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        }
    }

    public boolean isFlashLightOn() {
        return flashOn;
    }

    public void setFlashLight(boolean on) {
        synchronized (cameraLock) {
            // isFlashLightSupported takes cameraLock again, which works because Java monitors are
            // reentrant.
            if (camera == null || !isFlashLightSupported()) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            flashOn = on;
        }
    }

    // ---------------------------------------------------------------- recording

    public int getRecordedVideoWidth() {
        return RECORD_SIZE;
    }

    public int getRecordedVideoHeight() {
        return RECORD_SIZE;
    }

    /** Starts recording camera frames and the mic from frame 0. */
    public void startVideoCapture() {
        if (!nativeAvailable) {
            Log.w(TAG, "startVideoCapture: video processor not available");
            return;
        }
        recordedFrames = 0;
        capturePaused = false;
        captureStartTs = SystemClock.elapsedRealtime();
        // The processor is told to expect 480x480 planar YUV420 at 15 fps, which is what
        // cropToSquareI420 produces.
        VPSDKNativeLibrary.vpSetCaptureVideofmt(VPSDKCommon.VIDEO_FMT_YUV420, 0, RECORD_SIZE, RECORD_SIZE, FPS);
        VPSDKNativeLibrary.vpSetCaptureAudiofmt(AudioRecordThread.mRecordSampleRate,
                AudioRecordThread.mRecordChannelNumber, AudioRecordThread.mRecordSampleBitNumber);
        VPSDKNativeLibrary.vpStartCapture();
        startAudioRecording();
        // This is set last, so onPreviewFrame pushes frames only after the processor and recorder
        // have started.
        capturing = true;
    }

    private void startAudioRecording() {
        // The recorder thread is created once and reused across takes. Only stopAudioRecording
        // ends it.
        if (audioRecordThread == null) {
            // One second of audio is the most a single push may hold.
            audioRecordBuffer = new byte[AudioRecordThread.mRecordSampleRate * 2 * AudioRecordThread.mRecordChannelNumber];
            audioRecordThread = new AudioRecordThread(context, audioRecordBuffer);
            audioRecordThread.setAudioRecordStatusListener(audioRecordStatusListener);
            audioRecordThread.start();
        }
        audioRecordThread.startAudioCapture();
    }

    public void pauseVideoCapture() {
        capturePaused = true;
        if (audioRecordThread != null) {
            audioRecordThread.pauseAudioCapture();
        }
    }

    public void resumeVideoCapture() {
        capturePaused = false;
        if (audioRecordThread != null) {
            audioRecordThread.resumeAudioCapture();
        }
    }

    public void stopVideoCapture() {
        if (capturing) {
            // The flag is cleared first, so onPreviewFrame stops pushing before the processor
            // closes the capture. The guard also means repeated stops call vpStopCapture only
            // once.
            capturing = false;
            if (nativeAvailable) {
                VPSDKNativeLibrary.vpStopCapture();
            }
        }
        if (audioRecordThread != null) {
            audioRecordThread.stopAudioCapture();
        }
    }

    public void stopAudioRecording() {
        if (audioRecordThread != null) {
            audioRecordThread.stopRecording();
            // Clearing the field makes the next startAudioRecording build a new thread.
            audioRecordThread = null;
        }
    }

    /** Ends a recording: no more frames or audio are pushed, and the processor closes the take. */
    public void OnFinishRecording() {
        stopVideoCapture();
    }

    /** Drops what was recorded so a new take can start. */
    public void resetVideoCapture() {
        stopVideoCapture();
        recordedFrames = 0;
        if (audioRecordThread != null) {
            audioRecordThread.resetAudioCapture();
        }
        if (nativeAvailable) {
            // This discards what the processor holds of the take.
            VPSDKNativeLibrary.vpCleanup();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!capturing || capturePaused || data == null) {
            return;
        }
        byte[] frame = cropToSquareI420(data, previewWidth, previewHeight);
        long ts = SystemClock.elapsedRealtime() - captureStartTs;
        VPSDKNativeLibrary.vpPushVideo(1, ts, VPSDKCommon.VIDEO_FMT_YUV420, RECORD_SIZE, RECORD_SIZE, frame, 0);
        // Frame numbers reported to the listener start at 1.
        final int frameNo = ++recordedFrames;
        OnFrameRecordListener l = frameRecordListener;
        if (l != null) {
            l.onFrameRecord(frameNo);
        }
    }

    /**
     * Cuts the centered RECORD_SIZE square out of an NV21 preview frame and lays it out as planar
     * YUV 4:2:0.
     */
    private byte[] cropToSquareI420(byte[] nv21, int width, int height) {
        int size = RECORD_SIZE;
        int ySize = size * size;
        // The buffer is reused for every frame and holds 480*480*3/2 = 345600 bytes.
        if (cropBuffer == null || cropBuffer.length != ySize * 3 / 2) {
            cropBuffer = new byte[ySize * 3 / 2];
        }
        // Offsets are rounded down to even, so the crop starts on a 2x2 chroma block. For a
        // 640x480 preview, left is 80 and top is 0.
        int left = ((width - size) / 2) & ~1;
        int top = ((height - size) / 2) & ~1;
        for (int row = 0; row < size; row++) {
            System.arraycopy(nv21, (top + row) * width + left, cropBuffer, row * size, size);
        }
        int cSize = ySize / 4;
        // In NV21 a full Y plane is followed by half-height rows of interleaved V,U pairs, each
        // row width bytes long.
        int uvStart = width * height;
        for (int row = 0; row < size / 2; row++) {
            int src = uvStart + (top / 2 + row) * width + left;
            for (int col = 0; col < size / 2; col++) {
                // NV21 stores V before U. The even byte goes to the V plane, which is placed after
                // U, and the odd byte goes to the U plane, giving the Y, U, V order.
                cropBuffer[ySize + cSize + row * size / 2 + col] = nv21[src + 2 * col];
                cropBuffer[ySize + row * size / 2 + col] = nv21[src + 2 * col + 1];
            }
        }
        return cropBuffer;
    }

    // ---------------------------------------------------------------- editing and export

    /** Opens a recorded MP4 for editing; the apply listener tells when it is ready. */
    public void loadVideoFile(String path) {
        // A load failure is reported at once. Success is reported later through onApplyStatus.
        if (!nativeAvailable || VPSDKNativeLibrary.vpLoadLocalMp4(path) != VPSDKCommon.VPSDK_OK) {
            notifyApplyFinished(false);
        }
    }

    public void setEffect(int index) {
        if (!nativeAvailable) {
            notifyApplyFinished(false);
            return;
        }
        // Only one filter is kept. The earlier one is removed before the new one is added.
        if (filterEffectId >= 0) {
            VPSDKNativeLibrary.vpRemoveEffect(VPSDKCommon.VIDEO_EFFECTS_FILTER, 0, filterEffectId);
        }
        VPSDKCommon.VPEffectAttrib attrib = new VPSDKCommon.VPEffectAttrib();
        attrib.mtype = VPSDKCommon.VIDEO_EFFECTS_FILTER;
        // The index counts on from VIDEO_FILTER_FILM and is not range-checked here.
        attrib.msubType = VPSDKCommon.VIDEO_FILTER_FILM + index;
        attrib.mwidth = RECORD_SIZE;
        attrib.mheight = RECORD_SIZE;
        attrib.mframeEnd = -1;
        filterEffectId = VPSDKNativeLibrary.vpAddEffect(VPSDKCommon.VIDEO_EFFECTS_FILTER, attrib);
        if (filterEffectId < 0) {
            notifyApplyFinished(false);
        } else {
            VPSDKNativeLibrary.vpModifyApply(VPSDKCommon.VIDEO_EFFECTS_FILTER);
        }
    }

    public void removeEffect() {
        if (nativeAvailable && filterEffectId >= 0) {
            VPSDKNativeLibrary.vpRemoveEffect(VPSDKCommon.VIDEO_EFFECTS_FILTER, 1, filterEffectId);
        }
        filterEffectId = -1;
    }

    /** Adds a drawn mask over the whole video. */
    public void setMaskEffect(byte[] maskData) {
        if (nativeAvailable) {
            VPSDKNativeLibrary.vpAddMaskEffect(VPSDKCommon.VIDEO_FILTER_MASK, 0, 0, 0, RECORD_SIZE, RECORD_SIZE, 0, -1, maskData);
        }
    }

    /** Adds background music from the file name, mixed with the recorded sound by ratio (0-100). */
    public void setMusic(String name, int ratio) {
        if (!nativeAvailable) {
            notifyApplyFinished(false);
            return;
        }
        // Any earlier music effect is removed, so at most one is active.
        removeMusic();
        VPSDKCommon.VPEffectAttrib attrib = new VPSDKCommon.VPEffectAttrib();
        attrib.mtype = VPSDKCommon.VIDEO_EFFECTS_MUSIC;
        attrib.mfileCount = 1;
        attrib.mfileName1 = name;
        attrib.maudioRatio = ratio;
        attrib.mframeEnd = -1;
        musicEffectId = VPSDKNativeLibrary.vpAddEffect(VPSDKCommon.VIDEO_EFFECTS_MUSIC, attrib);
        if (musicEffectId < 0) {
            notifyApplyFinished(false);
        } else {
            VPSDKNativeLibrary.vpModifyApply(VPSDKCommon.VIDEO_EFFECTS_MUSIC);
        }
    }

    public void removeMusic() {
        if (nativeAvailable && musicEffectId >= 0) {
            VPSDKNativeLibrary.vpRemoveEffect(VPSDKCommon.VIDEO_EFFECTS_MUSIC, 1, musicEffectId);
        }
        musicEffectId = -1;
    }

    /** Changes the music-to-voice ratio; the refresh-done listener tells when it is applied. */
    public void setMusicRatio(int ratio) {
        // If the ratio cannot be applied, the listener is told at once. Otherwise it hears back
        // through the VP_APPLY_AUDIORATIO_* statuses.
        if (!nativeAvailable || VPSDKNativeLibrary.vpSetAudioRatio(ratio, 0) != VPSDKCommon.VPSDK_OK) {
            AudioRefreshDoneListener l = audioRefreshDoneListener;
            if (l != null) {
                l.onAudioRefreshDone();
            }
        }
    }

    public void setOriginalSoundEnable(boolean enable) {
        if (nativeAvailable) {
            VPSDKNativeLibrary.vpSetAudioOriState(enable ? 1 : 0, 0);
        }
    }

    public void setOutputMp4File(String path) {
        this.outputFile = path;
        if (nativeAvailable) {
            VPSDKNativeLibrary.vpSetOutputFile(path);
        }
    }

    /** Writes the edited video to the output file; the apply listener tells the result. */
    public void saveOutputMp4File() {
        // setOutputMp4File must have been called first.
        if (!nativeAvailable || outputFile == null) {
            notifyApplyFinished(false);
            return;
        }
        VPSDKNativeLibrary.vpModifyApply(VPSDKCommon.VIDEO_EFFECTS_TPL);
    }

    /** Fills data with the cover picture (RGBA at the recorded size); returns its length or a negative error. */
    public int getCover(byte[] data) {
        if (!nativeAvailable) {
            return -1;
        }
        // A null array throws here. A full 480x480 RGBA cover needs 921600 bytes.
        return VPSDKNativeLibrary.vpGetCover(VPSDKCommon.VIDEO_FMT_RGBA, RECORD_SIZE, RECORD_SIZE, data, data.length);
    }

    // ---------------------------------------------------------------- playback

    public void setPlaybackSurfaceView(GLSurfaceView view) {
        playbackView = view;
        if (view != null) {
            renderer = new PlaybackRenderer();
            view.setRenderer(renderer);
            // Drawing happens only when PlaybackThread calls requestRender.
            view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    public void removePlaybackView() {
        stopLoopPlayback();
        playbackView = null;
        renderer = null;
    }

    /** Plays the edited video and its sound in a loop on the playback view. */
    public void startLoopPlayback() {
        // While a playback thread exists, a second start does nothing.
        if (!nativeAvailable || playbackView == null || playbackThread != null) {
            return;
        }
        playbackThread = new PlaybackThread();
        playbackThread.start();
        byte[] audio = new byte[AudioPlayThread.mPlaySampleRate * 2 * 10];
        audioPlayThread = new AudioPlayThread(context, false, audio);
        // This makes the same reload request that follows a music-ratio change, before the player
        // starts.
        audioPlayThread.needReloadData();
        audioPlayThread.start();
        audioPlayThread.startAudioPlayback();
    }

    public void stopLoopPlayback() {
        if (playbackThread != null) {
            // The thread is not joined. It ends at its next loop check, so one more frame may
            // still be fetched.
            playbackThread.running = false;
            playbackThread = null;
        }
        if (audioPlayThread != null) {
            audioPlayThread.stopPlay();
            audioPlayThread = null;
        }
    }

    /** Releases the camera, the recorder, playback and the processor's state. */
    public void release() {
        // Order matters: playback stops first, then capture stops before the recorder thread ends,
        // the camera closes, and the processor state is cleared last.
        stopLoopPlayback();
        stopVideoCapture();
        stopAudioRecording();
        closeCamera();
        setPreviewSurfaceView(null);
        if (nativeAvailable) {
            VPSDKNativeLibrary.vpCleanup();
        }
    }

    /** Pulls the video's frames at its frame rate, looping, and has the view draw each. */
    private class PlaybackThread extends Thread {
        volatile boolean running = true;

        PlaybackThread() {
            super("vpsdk-playback");
        }

        @Override
        public void run() {
            // One 480x480 RGBA frame is 921600 bytes.
            byte[] frame = new byte[RECORD_SIZE * RECORD_SIZE * 4];
            int stream = 0;
            while (running) {
                int len = VPSDKNativeLibrary.vpGetVideoFrame(VPSDKCommon.VIDEO_FMT_RGBA, stream, frame, frame.length);
                // Any non-positive length, error or end, restarts from frame 0.
                if (len <= 0) {
                    // End of the video: start over, with the sound.
                    stream = 0;
                    if (audioPlayThread != null) {
                        audioPlayThread.resetAudioPlayIndex();
                    }
                } else {
                    stream++;
                    // Fields are read into locals because removePlaybackView can clear them from
                    // another thread.
                    PlaybackRenderer r = renderer;
                    GLSurfaceView v = playbackView;
                    if (r != null && v != null) {
                        r.setFrame(frame);
                        v.requestRender();
                    }
                }
                // 1000/15 gives 66 ms, so each frame also waits for the fetch time on top of that.
                SystemClock.sleep(1000 / FPS);
            }
        }
    }

    /** Draws the latest RGBA frame over the whole playback view. */
    private static class PlaybackRenderer implements GLSurfaceView.Renderer {
        /**
         * The triangle strip's corners are bottom-left, bottom-right, top-left, top-right. The
         * texture's v coordinate is flipped so the frame's first row shows at the top.
         */
        private final FloatBuffer vertices = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
        private final FloatBuffer texCoords = floats(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);
        private final ByteBuffer pixels = ByteBuffer.allocateDirect(RECORD_SIZE * RECORD_SIZE * 4);
        private volatile boolean hasFrame = false;
        private final int[] texture = new int[1];

        private static FloatBuffer floats(float... values) {
            // GL client arrays must be direct buffers in native byte order.
            FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            b.put(values).position(0);
            return b;
        }

        /**
         * This is synchronized with onDrawFrame, so the GL thread never uploads a half-copied
         * frame. At most 921600 bytes are copied.
         */
        synchronized void setFrame(byte[] rgba) {
            pixels.clear();
            pixels.put(rgba, 0, Math.min(rgba.length, pixels.capacity()));
            // The position is rewound so glTexImage2D reads from the start.
            pixels.position(0);
            hasFrame = true;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The texture is recreated whenever the GL surface, and with it the context, is
            // recreated.
            GLES10.glGenTextures(1, texture, 0);
            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture[0]);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES10.glViewport(0, 0, width, height);
        }

        @Override
        public synchronized void onDrawFrame(GL10 gl) {
            GLES10.glClearColor(0f, 0f, 0f, 1f);
            GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
            // Until the first frame arrives, the view stays black.
            if (!hasFrame) {
                return;
            }
            GLES10.glEnable(GLES10.GL_TEXTURE_2D);
            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture[0]);
            GLES10.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, RECORD_SIZE, RECORD_SIZE, 0,
                    GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, pixels);
            GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
            GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
            GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertices);
            GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, texCoords);
            GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
            GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
            GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
        }
    }
}
