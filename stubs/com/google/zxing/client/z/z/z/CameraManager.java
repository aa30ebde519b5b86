// Stand-in for the camera manager of the zxing Android client (bundled in the shrunk package com.google.zxing.client.z.z.z), which no registry serves.
package com.google.zxing.client.z.z.z;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, shows its preview on a surface and turns preview frames into luminance
 * sources for the QR code reader.
 */
public final class CameraManager {
    private Camera camera;
    private Point previewSize;
    private boolean previewing;

    /**
     * The context is ignored here.
     */
    public CameraManager(Context context) {
    }

    /** Whether the camera is open. */
    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera, shows its preview on the holder's surface and picks the preview size
     * closest to the view's width and height.
     */
    public synchronized void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera could be opened");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        previewSize = choosePreviewSize(theCamera, width, height);
    }

    /** The preview size chosen when the camera was opened, in pixels. */
    public synchronized Point getPreviewSize() {
        return previewSize;
    }

    /** The open camera, or null. */
    public synchronized Camera getCamera() {
        return camera;
    }

    /** Applies the chosen preview size and continuous focus where the camera offers it. */
    public synchronized void applyCameraParameters() {
        if (camera == null || previewSize == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewSize.x, previewSize.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
    }

    /** Starts the preview, once. */
    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Stops the preview and releases the camera. */
    public synchronized void closeDriver() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /** A luminance source over a whole preview frame in the camera's YUV format. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Covers the whole frame; zxing's CameraManager crops to the framing rectangle.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    private static Point choosePreviewSize(Camera camera, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size current = parameters.getPreviewSize();
        Point best = current == null ? new Point(width, height) : new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || width <= 0 || height <= 0) {
            return best;
        }
        // Preview sizes are given in landscape; the view may be portrait.
        int wanted = Math.max(width, height);
        int wantedOther = Math.min(width, height);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width - wanted) + Math.abs((long) size.height - wantedOther);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }
}
