package sg.bigo.xhalo.iheima.qrcode;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.iheima.widget.QRCodeReaderView;

/**
 * Scans a QR code with the back camera, in the window of the layout (fl_surfaceview), or reads
 * one from a picture of the gallery. A web link of the app is opened with a sign-in token; any
 * other code goes to QRCodeRouter.
 */
public class ScanQRCodeActivity extends BaseActivity implements QRCodeReaderView.ScanListener {
    static final String TAG = "ScanQRCodeActivity";
    static final int REQUEST_PICK_IMAGE = 1;

    QRCodeReaderView scannerView;
    /** The top bar (or an empty stand-in); its height places the scan window. */
    View topBar;
    /** The scan window and the line that runs up and down in it. */
    FrameLayout surfaceFrame;
    View scanFrame;
    ImageView scanLine;
    TranslateAnimation scanAnimation;
    /**
     * Both flags are set and read from the main thread and from runnables posted to it.
     */
    final AtomicBoolean scanStarted = new AtomicBoolean(false);
    final AtomicBoolean layoutReady = new AtomicBoolean(false);
    private boolean handled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera preview fills the screen under the layout, which only frames the window.
        FrameLayout root = new FrameLayout(this);
        scannerView = new QRCodeReaderView(this);
        root.addView(scannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View overlay = getLayoutInflater().inflate(R.layout.xhalo_activity_scan_qrcode, root, false);
        root.addView(overlay);
        setContentView(root);
        scannerView.setScanListener(this);

        topBar = findViewById(R.id.tb_topbar);
        if (topBar == null) {
            topBar = new View(this);
        }
        surfaceFrame = (FrameLayout) findViewById(R.id.fl_surfaceview);
        scanFrame = surfaceFrame;
        scanLine = new ImageView(this);
        scanLine.setImageResource(R.drawable.xhalo_qrcode_scan_light);
        surfaceFrame.addView(scanLine, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        addControls();
        overlay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires many times. The camera crop is posted once, on the first
                // layout where the window has a measured height, and later layouts do nothing.
                if (surfaceFrame.getHeight() > 0 && layoutReady.compareAndSet(false, true)) {
                    uiHandler.post(new CameraCropRunnable(ScanQRCodeActivity.this));
                }
            }
        });
    }

    /** The torch switch and the gallery button, under the scan window. */
    private void addControls() {
        ViewGroup bottom = (ViewGroup) findViewById(R.id.qrcode_bottom_ll);
        if (bottom == null) {
            return;
        }
        CheckBox torch = new CheckBox(this);
        torch.setButtonDrawable(R.drawable.bg_btn_qrcode_flash_light);
        torch.setOnCheckedChangeListener(new ScanTorchCheckListener(this));
        bottom.addView(torch);
        TextView album = new TextView(this);
        album.setText("从相册选取");
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Without a gallery app the user gets a toast instead of a crash.
                try {
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(ScanQRCodeActivity.this, R.string.xhalo_setting_profile_cannot_open_gallery,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        bottom.addView(album);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so a code can be taken again after coming back to this screen.
        handled = false;
        // When the layout was already measured, the layout listener posts nothing more, so the
        // camera is set up again here.
        if (layoutReady.get()) {
            scanStarted.set(false);
            uiHandler.post(new CameraCropRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        // The scan stops and the line animation is cleared while the screen is not in front.
        scannerView.stopScan();
        scanStarted.set(false);
        if (scanLine != null) {
            scanLine.clearAnimation();
        }
        super.onPause();
    }

    @Override
    public void onDecoded(String text) {
        handleCode(text);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onError(int titleResId, int messageResId) {
        showErrorDialog(titleResId, messageResId);
    }

    /** A code was read: an app web link gets a token first, anything else is routed. */
    final void handleCode(String text) {
        // handled keeps to one code until it is reset, even if the decoder reports more than once.
        // A null text is ignored.
        if (handled || text == null) {
            return;
        }
        handled = true;
        if (QRCodeHelper.isHandlerLink(text)) {
            showProgress(R.string.xhalo_loading);
            UserServiceOutlets.getAuthToken(new ScanTokenCallback(this, text));
        } else {
            QRCodeRouter.handleScanResult(this, text);
            finish();
        }
    }

    /** The sign-in token for an app web link came: the page opens with it. */
    final void onTokenReceived(final String url, final int seq, final String appToken) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                // The parameters start with "&", so the link is expected to carry a query already.
                // For example, "…?a=1" with seq 7 and token t gives
                // "…?a=1&seqid=7&token=t&platform=android".
                String full = url + String.format("&seqid=%d&token=%s&platform=android", seq, appToken);
                Intent intent = new Intent(ScanQRCodeActivity.this, WebPageActivity.class);
                intent.putExtra("tutorial_url", full);
                intent.putExtra("extra_web_title", true);
                startActivity(intent);
                finish();
            }
        });
    }

    /** The camera cannot be used: the user may read how to allow it; the screen then closes. */
    final void showErrorDialog(int titleResId, int messageResId) {
        showCommonAlert(titleResId, messageResId, R.string.xhalo_ok, R.string.xhalo_cancel,
                new ScanTutorialClickListener(this));
    }

    final void hideDialog() {
        hideCommonAlert();
    }

    /** A code could not be used: the user is told, and the scan goes on. */
    final void showScanError(int titleResId, int messageResId, String detail) {
        String message = getString(messageResId);
        if (detail != null && detail.length() > 0) {
            message = message + "\n" + detail;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Reset so the restarted scan can deliver a new code.
        handled = false;
        scannerView.restartScan();
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only a picture picked from the gallery, with a uri, is read.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final String path = queryPath(data.getData());
        if (path == null) {
            return;
        }
        showProgress(R.string.xhalo_loading);
        // Decoding a file is kept off the main thread, and the result is handled back on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = QRCodeHelper.decodeFromFile(path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (text == null) {
                            Toast.makeText(ScanQRCodeActivity.this, R.string.xhalo_qrcode_scan_failed,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            handleCode(text);
                        }
                    }
                });
            }
        }, "qrcode-from-picture").start();
    }

    private String queryPath(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
            // With no cursor, the uri's own path is used. A cursor without a row gives null, and
            // nothing is decoded.
            if (cursor == null) {
                return uri.getPath();
            }
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            LevelLogUtil.warn(TAG, "picture path not read: " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
