/*
 * Shows a single chosen image and lets the user either send it as the original or have it
 * compressed. The "from" extra picks the source: 1 means a file path extra, 0 means the intent's
 * data URI is resolved to a path, and anything else leaves the path null, which shows a failure
 * toast and closes. Loading and the "use" action go through the handler and loadTask while the
 * progress bar is visible. Leaving by back deletes the file when the path came as an extra.
 */
package com.yy.iheima.chat.message.picture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.StorageUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.io.File;

public final class PicturePreviewActivity extends BaseActivity implements View.OnClickListener {

  String path;

  ProgressBar progressBar;

  Bitmap bitmap;

  private Button useButton;

  private CheckBox originalCheck;

  /**
   * Kept in step with the checkbox: tapping the checkbox flips only this flag because the box
   * toggles itself, while tapping the surrounding layout flips the flag and pushes it to the box.
   */
  boolean originalChecked = false;

  private RelativeLayout backLayout;

  private RelativeLayout originalLayout;

  private ImageView imageView;

  @SuppressLint("HandlerLeak")
  Handler handler = new PreviewHandler(this);

  boolean isReady = true;

  private Runnable loadTask = new PreviewScaleRunnable(this);

  private int fromType;

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.prev_back) {
      // Cancelling returns RESULT_CANCELED with action 0 after removing the source file.
      deleteSourceFile();
      Intent intent = new Intent();
      intent.putExtra("action", 0);
      setResult(RESULT_CANCELED, intent);
      finish();
    } else if (v.getId() == R.id.preview_cb) {
      originalChecked = !originalChecked;
    } else if (v.getId() == R.id.preview_relayout_original) {
      originalChecked = !originalChecked;
      originalCheck.setChecked(originalChecked);
    } else if (v.getId() == R.id.btn_use) {
      if (originalChecked) {
        Message msg = new Message();
        // Sends message 15 to the handler instead of running the compress-and-load task.
        msg.what = 15;
        handler.sendMessage(msg);
      } else {
        progressBar.setVisibility(View.VISIBLE);
        handler.post(loadTask);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The source file is removed before default back handling takes place.
      deleteSourceFile();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pictrue_preview);
    fromType = getIntent().getIntExtra("from", -1);
    if (fromType == 1) {
      path = getIntent().getStringExtra("path");
    } else if (fromType == 0) {
      path = BitmapUtil.getPathFromUri(this, getIntent().getData());
    }
    initViews();
    if (path != null) {
      progressBar.setVisibility(View.VISIBLE);
      handler.post(loadTask);
    } else {
      Toast.makeText(this, R.string.chat_sel_image_fail, Toast.LENGTH_LONG).show();
      finish();
    }
  }

  final String compressImage() {
    // Writes a timestamp-named JPEG into the "image" cache directory. It falls back to the
    // untouched source path when compression reports false or throws, so callers always receive a
    // usable path.
    File cacheDir = StorageUtils.getCacheFile(this, "image");
    File imageFile = new File(cacheDir, StorageUtils.buildTimestampMsgName(".jpg"));
    try {
      if (!BitmapUtil.compressFileToJpeg(this.path, imageFile)) {
        return this.path;
      }
      return imageFile.getAbsolutePath();
    } catch (Throwable e) {
      BaseLogger.errorWithThrowable(this.getClass().getSimpleName(), "compressImage got exception", e);
      return this.path;
    }
  }

  private void initViews() {
    imageView = (ImageView) findViewById(R.id.image);
    useButton = (Button) findViewById(R.id.btn_use);
    originalCheck = (CheckBox) findViewById(R.id.preview_cb);
    originalCheck.setOnClickListener(this);
    backLayout = (RelativeLayout) findViewById(R.id.prev_back);
    backLayout.setOnClickListener(this);
    originalLayout = (RelativeLayout) findViewById(R.id.preview_relayout_original);
    originalLayout.setOnClickListener(this);
    progressBar = (ProgressBar) findViewById(R.id.compress_progressbar);
    useButton.setOnClickListener(this);

    if (path == null) {
      useButton.setVisibility(View.GONE);
    }
  }

  /**
   * Displays the bitmap field, which must already be set; the path argument is not read. A null
   * bitmap shows a decode-failure toast and closes the screen.
   */
  final void showBitmap(String path) {
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
    } else {
      Toast.makeText(this, R.string.chat_decode_image_fail, Toast.LENGTH_LONG).show();
      finish();
    }
  }

  private void deleteSourceFile() {
    // Only a path received as a file extra is deleted; a path resolved from a content URI is left
    // alone.
    if (fromType == 1) {
      StorageUtils.deleteIfFile(new File(path));
    }
  }
}
