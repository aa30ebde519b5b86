/*
 * Runs on the scan screen to start the scanner and then fit the decoding area to the visible scan
 * frame. It starts the scanner only on its first run, because the activity's scanStarted flag is
 * checked and then set. Later steps wait for layoutReady. They turn the margins around the frame
 * into a crop rectangle in camera-preview pixels, scaled by preview size over view size. They also
 * start a looping scan-line animation whose listener reads the activity back through this
 * runnable.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class CameraCropRunnable implements Runnable {
    final ScanQRCodeActivity activity;

    CameraCropRunnable(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.scanStarted.get()) {
            activity.scanStarted.set(true);
            activity.scannerView.startScan();
        }
        // The crop stage reads view widths and heights, which are zero until layout has measured
        // them, so it runs only once layoutReady is set.
        if (activity.layoutReady.get()) {
            Point res = activity.scannerView.getCameraManager().getPreviewSize();
            // A null preview size is treated as the camera failing to open: the error dialog is
            // shown and no crop or animation is set up.
            if (res == null) {
                LevelLogUtil.error("ScanQRCode", "PreviewSize is null, maybe camera open failed");
                activity.showErrorDialog(R.string.xhalo_qrcode_scan_failed,
                        R.string.xhalo_check_camera_permission);
            } else {
                // crop start
                activity.surfaceFrame = (FrameLayout) activity.findViewById(R.id.fl_surfaceview);
                int viewWidth = activity.scannerView.getWidth();
                int viewHeight = activity.scannerView.getHeight();
                Rect previewCrop = new Rect();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
                // The back camera's sensor orientation decides which preview axis lines up with
                // which view axis. For 90 and 270 the preview's x runs along the view's height, so
                // vertical margins scale by res.x / viewHeight; for 0 and 180 the axes match.
                switch (cameraInfo.orientation) {
                    case 270:
                        // For 270 the offset sums the heights of the two views below the frame.
                        // Example: heights totalling 480 in a 1920-high view with res.x 1280 give
                        // left = 480 / 1920 * 1280 = 320.
                        previewCrop.left = (int) ((activity.findViewById(R.id.qrcode_addtional_ll).getHeight() + activity.findViewById(R.id.qrcode_bottom_ll).getHeight()) * 1.0 / viewHeight * (res.x));
                        previewCrop.top = (int) (activity.findViewById(R.id.qrcode_right_ll).getWidth() * 1.0 / viewWidth * (res.y));

                        // The crop's size comes from the frame's own size, scaled the same way,
                        // and is added to the offset so right and bottom stay past left and top.
                        previewCrop.right = previewCrop.left + (int) (activity.surfaceFrame.getHeight() * 1.0 / viewHeight * (res.x));
                        previewCrop.bottom = previewCrop.top + (int) (activity.surfaceFrame.getWidth() * 1.0 / viewWidth * (res.y));
                        break;
                    case 180:
                        previewCrop.left = (int) (activity.findViewById(R.id.qrcode_right_ll).getWidth() * 1.0 / viewWidth * (res.x));
                        previewCrop.top = (int) ((activity.findViewById(R.id.qrcode_addtional_ll).getHeight() + activity.findViewById(R.id.qrcode_bottom_ll).getHeight()) * 1.0 / viewHeight * (res.y));

                        previewCrop.right = previewCrop.left + (int) (activity.surfaceFrame.getWidth() * 1.0 / viewWidth * (res.x));
                        previewCrop.bottom = previewCrop.top + (int) (activity.surfaceFrame.getHeight() * 1.0 / viewHeight * (res.y));
                        break;
                    case 90:
                        // For 90 the offset is the top bar plus the top margin view. Example: 300
                        // of 1920 with res.x 1280 gives 200.
                        previewCrop.left = (int) ((activity.topBar.getHeight() + activity.findViewById(R.id.qrcode_top_ll).getHeight()) * 1.0 / viewHeight * (res.x));
                        previewCrop.top = (int) (activity.findViewById(R.id.qrcode_right_ll).getWidth() * 1.0 / viewWidth * (res.y));

                        previewCrop.right = previewCrop.left + (int) (activity.surfaceFrame.getHeight() * 1.0 / viewHeight * (res.x));
                        previewCrop.bottom = previewCrop.top + (int) (activity.surfaceFrame.getWidth() * 1.0 / viewWidth * (res.y));
                        break;
                    case 0:
                        // Unrotated case: left and top come straight from the left and top
                        // margins, each scaled along its own axis.
                        previewCrop.left = (int) (activity.findViewById(R.id.qrcode_left_ll).getWidth() * 1.0 / viewWidth * (res.x));
                        previewCrop.top = (int) ((activity.topBar.getHeight() + activity.findViewById(R.id.qrcode_top_ll).getHeight()) * 1.0 / viewHeight * (res.y));

                        previewCrop.right = previewCrop.left + (int) (activity.surfaceFrame.getWidth() * 1.0 / viewWidth * (res.x));
                        previewCrop.bottom = previewCrop.top + (int) (activity.surfaceFrame.getHeight() * 1.0 / viewHeight * (res.y));
                        break;
                    // An unknown orientation is only logged; previewCrop stays all zeros and is
                    // still passed to setCrop below.
                    default:
                        LevelLogUtil.error("ScanQRCode", "Back camera orientation is illegal:" + cameraInfo.orientation);
                        break;
                }
                activity.scannerView.setCrop(previewCrop);

                // crop end

                activity.scanAnimation = new TranslateAnimation(0f, 0f, (int) -(activity.scanFrame.getHeight() / 2 * 0.95), (int) (activity.scanFrame.getHeight() / 2 * 0.95));
                // The animation sweeps from -0.95 to +0.95 of half the scan frame's height, with
                // the half taken by integer division first. Example: a 600 px frame gives -285 to
                // 285, with each sweep lasting 4000 ms.
                activity.scanAnimation.setDuration(4000);
                activity.scanAnimation.setInterpolator(activity, android.R.anim.linear_interpolator);
                activity.scanAnimation.setFillEnabled(false);
                // INFINITE with RESTART makes the line jump back to its start after every sweep
                // rather than reversing.
                activity.scanAnimation.setRepeatCount(Animation.INFINITE);
                activity.scanAnimation.setRepeatMode(Animation.RESTART);
                activity.scanAnimation.setAnimationListener(new CropAnimationListener(CameraCropRunnable.this));
                activity.scanLine.startAnimation(activity.scanAnimation);
            }
        }
    }
}
