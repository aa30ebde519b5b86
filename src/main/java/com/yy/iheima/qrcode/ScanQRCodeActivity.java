package com.yy.iheima.qrcode;

import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Scans a QR code: the camera's preview frames are read until a code is found, or a picture from
 * the gallery is read; the code is then opened. The user's own code is one tap away.
 */
public class ScanQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        View.OnClickListener, QrCodeUtils.QrCodeListener {
    private static final String TAG = "ScanQRCodeActivity";
    private static final int REQUEST_PICK_IMAGE = 1;

    private SurfaceView previewView;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Set once a code is routed. Frames and a picture result that come later are ignored.
     */
    private boolean handled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.addfriend2_title_scan);
        previewView = (SurfaceView) findViewById(R.id.sv_preview);
        previewView.getHolder().addCallback(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_my_qrcode).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen allows scanning again.
        handled = false;
    }

    @Override
    protected void onPause() {
        // The camera is freed while the screen is not in front. It is opened again only in
        // surfaceCreated.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Turns only the shown preview to portrait. Frames handed to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            BaseLogger.warn(TAG, "camera unavailable: " + e);
            // A camera that opened but failed to start is released, so it is not held.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Reads a preview frame (NV21: its luminance plane comes first). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames may still arrive after a code is found, until the callback is cleared.
        if (handled || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is read, with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            onCodeFound(text);
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Clears the reader's state, so the next frame starts fresh.
            reader.reset();
        }
    }

    private void onCodeFound(String text) {
        if (handled) {
            return;
        }
        handled = true;
        // The camera is freed before the code's screen opens.
        releaseCamera();
        QrCodeHandler.handle(this, text);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_album) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else if (v.getId() == R.id.btn_my_qrcode) {
            try {
                Intent intent = new Intent(this, ContactQRCodeActivity.class);
                // Throws when the service is not bound, and then nothing opens.
                intent.putExtra("extra_contact_uid", ConfigOutlet.getChannel());
                intent.putExtra("extra_my_qrcode", true);
                intent.putExtra("extra_from_scan", true);
                startActivity(intent);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // No result data or no uri means the pick was cancelled.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = queryPath(data.getData());
            if (path != null) {
                showProgress(R.string.setting_scan_qr_code);
                // Decodes on a worker thread. The progress is hidden in onQrCodeDecoded.
                QrCodeUtils.decodeAsync(path, this);
            }
        }
    }

    private String queryPath(Uri uri) {
        // A null cursor falls back to the uri's own path, as for a file uri.
        Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // No row gives null, and no decoding starts.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onQrCodeDecoded(String path, final String result) {
        // Called on the worker thread, so all UI work moves to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                if (result == null) {
                    Toast.makeText(ScanQRCodeActivity.this, R.string.not_found_qrcode, Toast.LENGTH_SHORT).show();
                } else {
                    onCodeFound(result);
                }
            }
        });
    }
}
