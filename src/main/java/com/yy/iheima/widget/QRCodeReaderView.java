/*
 * Shows a camera preview on this surface and scans its frames for QR codes with ZXing, reporting
 * outcomes to a QRCodeReadListener. When the surface is created, openCamera opens the camera
 * driver, sets the display orientation and starts the preview with this view as the preview
 * callback. surfaceCreated then starts a background decode thread. Each preview frame is handed to
 * that thread one at a time, gated by readyForFrame, and no new frames are queued once resultFound
 * latches. Results and not-found notices are posted to the main thread, and surfaceDestroyed drops
 * both handlers and quits the decode thread.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.yy.yymeet.R;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

public class QRCodeReaderView extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback {

    static final String TAG = QRCodeReaderView.class.getName();
    QRCodeReadListener listener;
    private SurfaceHolder surfaceHolder;
    private boolean paused;
    /**
     * Region of the preview frame, in frame pixel coordinates, that decoding is confined to; null
     * decodes the whole frame.
     */
    private Rect cropRect;// crop 裁切 矩形区域
    com.google.zxing.qrcode.QRCodeReader qrReader;
    com.google.zxing.client.z.z.z.CameraManager cameraManager;
    private Handler mainHandler;
    private Handler decodeHandler;// 解码时的handler
    private HandlerThread decodeThread;// 解码线程
    /**
     * Filled by openCamera from the camera manager's preview size and used by decodeFrame to
     * interpret the raw frame bytes, so a camera must be opened before any frame is decoded.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Set true in surfaceCreated and false in surfaceDestroyed; openCamera does nothing until it
     * is true.
     */
    private AtomicBoolean surfaceReady = new AtomicBoolean(false);
    /**
     * Latches true once a decode succeeds and its result is posted; after that onPreviewFrame
     * queues no more work, and nothing in this class clears it.
     */
    private AtomicBoolean resultFound = new AtomicBoolean(false);
    /**
     * True while the decode thread is idle; cleared before a frame task is posted and set back
     * when the task ends, so at most one frame is queued at a time.
     */
    private AtomicBoolean readyForFrame = new AtomicBoolean(true);
    /**
     * Latches on the first frame that contains any non-zero byte, so later frames skip the scan.
     */
    AtomicBoolean frameHasData = new AtomicBoolean(false);
    /**
     * Latches once the listener has heard that the preview runs (first decoded frame).
     */
    AtomicBoolean previewReported = new AtomicBoolean(false);
    /**
     * A Surface.ROTATION_* constant; the default -1 makes openCamera use the camera's own mount
     * orientation.
     */
    private int rotation = -1;

    public QRCodeReaderView(Context context) {
        super(context);
        initCamera();
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCamera();
    }

    public void setOnQRCodeReadListener(QRCodeReadListener listener) {
        this.listener = listener;
    }

    public com.google.zxing.client.z.z.z.CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Marks the reader as paused.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Clears the paused flag.
     */
    public void resume() {
        paused = false;
    }

    /**
     * Allows to specify a 设置裁切 crop rectangle.
     */
    public void setCrop(Rect cropRect) {
        this.cropRect = cropRect;
    }

    /**
     * This should be called in the View constructor.
     */
    private void initCamera() {
        paused = false;
        // Without any camera feature the surface callback is never registered, so surfaceCreated
        // never runs here and cameraManager stays null.
        if (hasCamera(getContext())) {
            cameraManager = new com.google.zxing.client.z.z.z.CameraManager(getContext());
            surfaceHolder = getHolder();
            surfaceHolder.addCallback(this);
            // Push buffers are the surface type the legacy Camera preview needs on older Android
            // versions; newer versions ignore the setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else {
            Log.e(TAG, "Error: Camera not found");
            if (listener != null) {
                listener.onCameraNotFound();
            }
        }
    }

    /**
     * Set 旋转 rotation
     */
    public void setRotation(int rotation) {
        // Read only inside openCamera, so it must be set before the camera is opened to take
        // effect.
        this.rotation = rotation;
    }

    /**
     * Opens the camera and starts the preview; returns whether it succeeded.
     */
    public synchronized boolean openCamera() {
        // Also locks the static TAG string, which every instance shares, so camera opening is
        // serialized across all instances of this view and not just within this one.
        synchronized (TAG) {
            if (surfaceReady.get() && !cameraManager.isOpen()) {// only when the surface exists and the camera is not open yet
                try { // Open camera
                    // The preview size is read only after openDriver succeeds, because the driver
                    // picks it while opening against the view's current width and height.
                    cameraManager.openDriver(surfaceHolder, getWidth(), getHeight());
                    previewWidth = cameraManager.getPreviewSize().x;
                    previewHeight = cameraManager.getPreviewSize().y;
                    if (listener != null) {
                        listener.onCameraReady();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Can not openDriver: " + e.getMessage());
                    // Closing the driver on failure leaves isOpen false, so a later openCamera
                    // call can retry; returning false also stops surfaceCreated from starting the
                    // decode thread.
                    cameraManager.closeDriver();
                    if (listener != null) {
                        listener.onCameraError(0, R.string.open_camera_failed);
                    }
                    return false;
                }
                // Registers this view so onPreviewFrame receives every preview frame.
                cameraManager.getCamera().setPreviewCallback(this);
                // 设置显示方向
                final int cameraId = 0;
                // Combines the camera's mount orientation with the screen rotation for camera id
                // 0. For example, a back camera mounted at 90 with ROTATION_90 gives (90 - 90 +
                // 360) % 360 = 0. A front camera at 270 with ROTATION_0 gives 270, mirrored to
                // (360 - 270) % 360 = 90.
                if (rotation >= 0) {
                    int degrees;
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, info);
                    switch (rotation) {
                        case Surface.ROTATION_0:
                            degrees = 0;
                            break;
                        case Surface.ROTATION_90:
                            degrees = 90;
                            break;
                        case Surface.ROTATION_180:
                            degrees = 180;
                            break;
                        case Surface.ROTATION_270:
                            degrees = 270;
                            break;
                        default:
                            degrees = 0;
                            break;
                    }
                    int result;
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        result = (info.orientation + degrees) % 360;
                        result = (360 - result) % 360; // compensate the mirror
                    } else { // back-facing
                        result = (info.orientation - degrees + 360) % 360;
                    }
                    cameraManager.getCamera().setDisplayOrientation(result);
                } else {
                    // With no rotation set, the mount orientation is applied as is, which matches
                    // the computed value for a back camera at ROTATION_0.
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, info);
                    cameraManager.getCamera().setDisplayOrientation(info.orientation);
                }
                try {
                    // The reader is only created here, so decodeFrame depends on a successful
                    // openCamera having run first.
                    qrReader = new com.google.zxing.qrcode.QRCodeReader();
                    cameraManager.applyCameraParameters();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                    cameraManager.closeDriver();
                    if (listener != null) {
                        listener.onCameraError(0, R.string.open_camera_failed);
                    }
                    return false;
                }
                if (!cameraManager.isOpen() && listener != null) {
                    listener.onCameraError(0, R.string.open_camera_failed);
                    return false;
                }
                cameraManager.startPreview(); // 开启相机预览
                return true;
            }
            return false;
        }
    }

    /**
     * Opens the camera in the background.
     */
    public synchronized void openCameraInBackground() {
        OpenCameraTask openCameraTask = new OpenCameraTask(this);
        openCameraTask.execute(new Void[0]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Must be set before openCamera, which checks it.
        surfaceReady.set(true);
        if (openCamera()) {
            if (cameraManager.isOpen()) {
                // The handlers and decode thread exist only when the camera opened; otherwise
                // decodeHandler stays null and onPreviewFrame drops every frame.
                mainHandler = new Handler(Looper.getMainLooper());
                decodeThread = new HandlerThread("decode-qrcode", 5);
                decodeThread.start();
                // Reset so the first frame after a new surface is accepted, even if an earlier
                // task was cut off when the previous thread quit.
                readyForFrame.set(true);
                // getLooper blocks until the started thread has prepared its looper, which is why
                // the thread is started first.
                decodeHandler = new Handler(decodeThread.getLooper());
            }
            // Runs DelayedPreviewStarter 6 * 1000 ms later on the view's own handler, whether or
            // not the decode thread was created.
            getHandler().postDelayed(new DelayedPreviewStarter(this), 6 * 1000);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        surfaceReady.set(false);
        // Clearing the handlers first means a frame arriving now is dropped, and a decode already
        // running finds mainHandler null and notifies no one; quit discards any pending decode
        // tasks.
        mainHandler = null;
        decodeHandler = null;
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
        if (surfaceHolder.getSurface() == null) {
            // preview surface does not exist
            Log.e(TAG, "Error: preview surface does not exist");
            return;
        }
    }

    /**
     * Called for every preview frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Scans byte by byte only until any frame shows a non-zero byte; once the flag latches,
        // this check is skipped.
        if (!frameHasData.get()) { // skip frames that are all zeros
            for (int k = 0; k < data.length; k++) {
                if (data[k] != 0) {
                    frameHasData.set(true);
                    break;
                }
            }
            if (!frameHasData.get()) {
                return;
            }
        }
        if (!resultFound.get() && readyForFrame.get()) {
            // Reads the field once, so the null check and the post use the same handler even if
            // surfaceDestroyed clears the field meanwhile.
            Handler handler = decodeHandler;
            if (handler != null) {
                // Cleared before posting so that no second frame slips in; if the post fails
                // because the looper has quit, the flag is restored so later frames are still
                // tried.
                readyForFrame.set(false);
                PreviewFrameTask task = new PreviewFrameTask(data);
                if (!handler.post(task)) {
                    readyForFrame.set(true);
                }
            }
        }
    }

    /**
     * Runs on the decode thread and sets readyForFrame back to true on every path, which lets
     * onPreviewFrame hand over the next frame.
     */
    private class PreviewFrameTask implements Runnable {
        private byte[] frameData;

        public PreviewFrameTask(byte[] frameData) {
            this.frameData = frameData;
        }

        @Override
        public void run() {
            if (resultFound.get()) {
                frameData = null;
                readyForFrame.set(true);
            } else if (cropRect != null) {
                // Tries four centered crops at 2/4, 3/4, 4/4 and 5/4 of cropRect and stops at the
                // first success. For example, a 400x400 crop at left 100 gives 200x200 at left 100
                // + (400 - 200) / 2 = 200 for i = 2, and 500x500 at left 50 for i = 5. A crop that
                // does not fit the frame makes decodeFrame fall back to the whole frame.
                for (int i = 2; i <= 5; i++) {
                    Rect cropRect2 = new Rect();
                    int cropWidth = (QRCodeReaderView.this.cropRect).width() * i / 4;
                    int cropHeight = (QRCodeReaderView.this.cropRect).height() * i / 4;
                    cropRect2.left = QRCodeReaderView.this.cropRect.left + ((QRCodeReaderView.this.cropRect).width() - cropWidth) / 2;
                    cropRect2.top = QRCodeReaderView.this.cropRect.top + ((QRCodeReaderView.this.cropRect).height() - cropHeight) / 2;
                    cropRect2.right = cropRect2.left + cropWidth;
                    cropRect2.bottom = cropRect2.top + cropHeight;
                    if (decodeFrame(frameData, cropRect2)) {
                        break;
                    }
                }
                // Drops the frame reference so the buffer can be garbage-collected while the task
                // object lingers.
                frameData = null;
                readyForFrame.set(true);
            } else {
                decodeFrame(frameData, null);
                frameData = null;
                readyForFrame.set(true);
            }
        }
    }

    /**
     * 解码
     *
     * @return 解码是否成功
     */
    private boolean decodeFrame(byte[] data, Rect cropRect) {
        // Wraps the full preview frame as luminance data; cropping, if any, is applied to this
        // source afterwards.
        com.google.zxing.PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, previewWidth, previewHeight);

        com.google.zxing.LuminanceSource croppedImg = null;

        if (cropRect != null) {
            try {
                croppedImg = source.crop(cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                croppedImg = null;
            }
        }
        com.google.zxing.common.HybridBinarizer bitmap = (croppedImg != null) ? new com.google.zxing.common.HybridBinarizer(croppedImg) : new com.google.zxing.common.HybridBinarizer(
                source);
        com.google.zxing.BinaryBitmap binaryMap = new com.google.zxing.BinaryBitmap(bitmap);
        try {
            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");// 请求字符设置为UTF-8编码
            com.google.zxing.Result result = qrReader.decode(binaryMap, hints);// 开始解码，将binaryMap解码成result结果
            // A decode counts as found only when a listener and the main handler both exist;
            // otherwise the result is discarded and false is returned, so scanning continues.
            if (listener != null && mainHandler != null) {
                resultFound.set(true);
                // postAtFrontOfQueue delivers ahead of other pending main-thread messages.
                mainHandler.postAtFrontOfQueue(new DecodeResultNotifier(this, result, binaryMap));
            }
        } catch (ChecksumException e) {
            Log.d(TAG, "ChecksumException");
            e.printStackTrace();
        } catch (NotFoundException e) { // 未发现二维码
            if (listener != null && mainHandler != null) {
                // Posted once for each crop attempt that finds no code, so up to four times per
                // frame when cropRect is set.
                mainHandler.postAtFrontOfQueue(new NotFoundNotifier(this));
            }
        } catch (FormatException e) {
            Log.d(TAG, "FormatException");
            e.printStackTrace();
        } finally {
            // Runs whatever the outcome, so each decode starts with clean reader state.
            qrReader.reset();// 把二维码的读取器的内容清空， ready for reading QRCode
        }
        // Returns the shared latch rather than a local result, so it reads true once any decode
        // has succeeded.
        return resultFound.get();
    }

    /**
     * Returns true at the first char equal to 0xFFFF (the only char value that meets the >= test)
     * or U+FFFD, the Unicode replacement character; empty text gives false.
     */
    public static boolean hasInvalidCharacters(String text) {
        char[] chars = text.toCharArray();
        boolean result = false;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] < 0 || chars[i] >= 0xffff || chars[i] == 0xfffd) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Detect if the device does have a camera
     *
     * @return if has a camera
     */
    private boolean hasCamera(Context context) {
        // Any one of the three camera features counts as having a camera.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * onCameraError always receives code 0 from this class, with a string resource id as details.
     */
    public interface QRCodeReadListener {

        public void onPreviewStarted();

        public void onQRCodeRead(String text);

        public void onCameraNotFound();

        public void onCameraReady();

        public void onCameraError(int code, int details);
    }
}
