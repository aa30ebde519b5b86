package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Shows the back camera's preview and decodes QR codes from its frames on a background thread,
 * within the crop rectangle when one is set. The scan listener hears the decoded text on the main
 * thread, that the scan should start again, or an error when the camera did not come up within
 * six seconds.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    static final String TAG = "QRCodeReaderView";
    /** Serialises opening and closing the camera across views. */
    static final Object cameraLock = new Object();

    /** Hears what the scan found. */
    public interface ScanListener {
        void onDecoded(String text);

        void onRestart();

        void onError(int titleResId, int messageResId);
    }

    /** The back camera: opened on the preview surface, its preview size and frames. */
    public static class CameraManager {
        private Camera camera;
        private Point previewSize;

        public synchronized boolean isOpen() {
            return camera != null;
        }

        /**
         * Does nothing when a camera is already open. The camera is stored only after every setup
         * step succeeds; on failure it is released before rethrowing so it is not left held.
         */
        synchronized void open(SurfaceHolder holder) throws IOException {
            if (camera != null) {
                return;
            }
            Camera c = Camera.open();
            if (c == null) {
                throw new IOException("no camera");
            }
            try {
                c.setPreviewDisplay(holder);
                Camera.Size size = c.getParameters().getPreviewSize();
                previewSize = new Point(size.width, size.height);
                List<String> modes = c.getParameters().getSupportedFocusModes();
                // Continuous focus is set only where supported; otherwise the camera keeps its
                // default focus mode.
                if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    Camera.Parameters p = c.getParameters();
                    p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    c.setParameters(p);
                }
            } catch (IOException | RuntimeException e) {
                c.release();
                throw e;
            }
            camera = c;
        }

        /** The size of the preview frames; null while the camera is closed. */
        public synchronized Point getPreviewSize() {
            // Null while closed even though previewSize keeps its last value; onPreviewFrame
            // relies on this null to skip frames.
            return camera != null ? previewSize : null;
        }

        synchronized void startPreview(Camera.PreviewCallback callback) {
            if (camera != null) {
                camera.setPreviewCallback(callback);
                camera.startPreview();
            }
        }

        public synchronized void stopPreview() {
            if (camera != null) {
                // The callback is cleared before stopping, so no frame is delivered into a stopped
                // scan.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            }
        }

        public synchronized void closeCamera() {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }

        /** Forgets the preview size of the last camera. */
        public synchronized void release() {
            previewSize = null;
        }

        /** Turns the flash light on or off, where the camera has one. */
        public synchronized void setTorch(boolean on) {
            if (camera == null) {
                return;
            }
            Camera.Parameters p = camera.getParameters();
            List<String> modes = p.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // The flash mode is changed only when the camera lists it; otherwise the parameters
            // are left untouched.
            if (modes != null && modes.contains(mode)) {
                p.setFlashMode(mode);
                camera.setParameters(p);
            }
        }
    }

    final CameraManager cameraManager = new CameraManager();
    final QRCodeReader reader = new QRCodeReader();
    ScanListener scanListener;
    /** Set once the camera shows its preview. */
    final AtomicBoolean cameraReady = new AtomicBoolean(false);
    private final AtomicBoolean surfaceReady = new AtomicBoolean(false);
    /**
     * Once set, frames are ignored until startScan or restartScan clears it, so one scan yields
     * one result.
     */
    private final AtomicBoolean resultFound = new AtomicBoolean(false);
    /**
     * At most one frame is queued or decoding at a time; frames arriving meanwhile are dropped.
     */
    private final AtomicBoolean readyForFrame = new AtomicBoolean(true);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler decodeHandler;
    private HandlerThread decodeThread;
    private Rect cropRect;
    /**
     * Lets surfaceCreated open the camera when startScan came before the surface existed.
     */
    private boolean scanRequested;

    public QRCodeReaderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setScanListener(ScanListener listener) {
        scanListener = listener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** Limits the decoding to this rectangle of the preview frames. */
    public void setCrop(Rect rect) {
        cropRect = rect;
    }

    /**
     * Starts the camera and the decoding, now if the surface is there or else once it is; an
     * error reaches the listener when the camera is not up six seconds later.
     */
    public void startScan() {
        scanRequested = true;
        resultFound.set(false);
        // The six-second check counts from this call, so it covers the wait for the surface as
        // well as the opening of the camera.
        mainHandler.postDelayed(new QrScanFailedTask(this), 6000);
        if (surfaceReady.get()) {
            openCamera();
        }
    }

    /** Scans again after a result: the listener hears it once the decoding is ready. */
    public void restartScan() {
        resultFound.set(false);
        // Set here too, in case a decode was cut short without resetting it.
        readyForFrame.set(true);
        mainHandler.post(new QrReaderRestartTask(this));
    }

    /** Stops the preview and closes the camera, off the main thread. */
    public void stopScan() {
        scanRequested = false;
        // Cleared before the camera task runs, so anything checking the flag sees the camera as
        // down at once.
        cameraReady.set(false);
        new QrCameraTask(this).execute();
    }

    private void openCamera() {
        // Without a camera feature the listener hears the error straight away and no open is
        // tried.
        if (!hasCamera(getContext())) {
            if (scanListener != null) {
                scanListener.onError(R.string.xhalo_qrcode_scan_failed, R.string.xhalo_check_camera_permission);
            }
            return;
        }
        // Open and preview start under the shared lock, so another view cannot close or open the
        // camera between the two steps.
        synchronized (cameraLock) {
            try {
                cameraManager.open(getHolder());
                cameraManager.startPreview(this);
                cameraReady.set(true);
            } catch (IOException | RuntimeException e) {
                LevelLogUtil.warn(TAG, "open camera failed:" + e);
                cameraManager.closeCamera();
                cameraReady.set(false);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady.set(true);
        decodeThread = new HandlerThread("decode-qrcode");
        decodeThread.start();
        // Reset for the new thread: a frame posted to a thread that quit never reaches its
        // finally, which would leave this false.
        readyForFrame.set(true);
        decodeHandler = new Handler(decodeThread.getLooper());
        if (scanRequested) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady.set(false);
        // Nulled before the thread quits, so onPreviewFrame stops posting to a looper that is
        // going away.
        decodeHandler = null;
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        // This also clears scanRequested, so a new surface does not reopen the camera until
        // startScan is called again.
        stopScan();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Point size = cameraManager.getPreviewSize();
        // Read once, because surfaceDestroyed may null the field on the main thread while frames
        // arrive.
        Handler handler = decodeHandler;
        // compareAndSet comes last, so the flag is taken only when the frame will really be
        // posted.
        if (size == null || handler == null || resultFound.get() || !readyForFrame.compareAndSet(true, false)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    decodeFrame(data, size);
                } finally {
                    // Always released, so an exception in one decode does not stop all later
                    // frames.
                    readyForFrame.set(true);
                }
            }
        });
    }

    private void decodeFrame(byte[] data, Point size) {
        // Only the leading luminance plane of the buffer is read: for a 1280x720 preview, the
        // first 921600 bytes.
        LuminanceSource source = new PlanarYUVLuminanceSource(data, size.x, size.y, 0, 0, size.x, size.y, false);
        Rect crop = cropRect;
        if (crop != null) {
            try {
                // The rectangle is in preview-frame pixels, not view pixels. One that falls
                // outside the frame is logged and the whole frame is decoded.
                source = source.crop(crop.left, crop.top, crop.width(), crop.height());
            } catch (IllegalArgumentException e) {
                LevelLogUtil.warn(TAG, "crop out of the frame:" + crop);
            }
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = reader.decode(bitmap, hints);
            // Only the first decode of a scan is posted. Posting at the front of the queue puts
            // the result ahead of other pending main-thread work.
            if (scanListener != null && resultFound.compareAndSet(false, true)) {
                mainHandler.postAtFrontOfQueue(new QrDecodeTask(this, result, bitmap));
            }
        } catch (Exception e) {
            // No code in this frame; the next one is tried.
        } finally {
            // Clears the reader's state after every attempt, found or not.
            reader.reset();
        }
    }

    /** Whether the text decoded with the wrong charset: it holds U+FFFD or U+FFFF. */
    static boolean isGarbled(String text) {
        // Null counts as not garbled.
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == 0xfffd || c == 0xffff) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        // Either feature passes, so a device with only a front camera gets here, and Camera.open()
        // then finds no back camera.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
