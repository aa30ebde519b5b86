package sg.bigo.xhalo.iheima.util.clipimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Crops a picture to a square: the picture at the "image_path" extra is shown under a square
 * frame; "use" saves the framed part (640 x 640 JPEG) in the cache folder and returns its path in
 * the "image_path" extra with RESULT_OK; "cancel" returns RESULT_CANCELED.
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_IMAGE_PATH = "image_path";
    static final int OUTPUT_SIZE = 640;
    private static final String TAG = "ClipImageActivity";

    ClipImageView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_clip_image);
        clipView = (ClipImageView) findViewById(R.id.iv_image);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_use).setOnClickListener(this);

        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // A large picture can exhaust memory while decoding. That is caught here and treated
            // like an unreadable file.
            try {
                bitmap = ImageSaver.decodeSampledByOrientation(path, dm.widthPixels, dm.heightPixels);
            } catch (OutOfMemoryError e) {
                LevelLogUtil.error(TAG, "decode out of memory: " + path);
            }
        }
        // A missing path, a missing file or a failed decode all close the screen at once with
        // RESULT_CANCELED, before any button can be pressed.
        if (bitmap == null) {
            Toast.makeText(this, R.string.xhalo_setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_use) {
            String out = saveClip();
            if (out == null) {
                Toast.makeText(this, R.string.xhalo_setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            } else {
                Intent data = new Intent();
                data.putExtra(EXTRA_IMAGE_PATH, out);
                setResult(RESULT_OK, data);
            }
            finish();
        } else {
            // Any click other than "use" returns RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Writes the framed square to a new file; its path, or null on failure. */
    String saveClip() {
        Bitmap clip = clipView.clip(OUTPUT_SIZE);
        if (clip == null) {
            return null;
        }
        // The external cache folder can be null, for example when shared storage is unavailable.
        // The internal cache is used then.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        // The millisecond time in the name gives each clip its own file. Older clips are not
        // removed here.
        File out = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // JPEG at quality 90 of 100.
            clip.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            LevelLogUtil.error(TAG, "save clip failed: " + e);
            return null;
        } finally {
            // The clip bitmap is recycled in every case, after it was written, so it must not be
            // used after saveClip returns.
            clip.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
