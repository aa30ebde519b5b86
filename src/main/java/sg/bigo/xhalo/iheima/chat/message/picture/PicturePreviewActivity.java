/*
 * Shows one picture and lets the user send it either as the original file or as a compressed JPEG
 * copy. With "from" = 1 the path comes from a path extra, and that file is deleted when the user
 * backs out. With "from" = 0 the path is resolved from the intent's content Uri. onCreate posts
 * compressTask on handler, and the use button either sends message 15 to handler or posts
 * compressTask again. Those helpers hold this activity and work through its package-visible fields
 * and methods.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import java.io.File;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.util.FileUtils;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Preview image
 */
public final class PicturePreviewActivity extends BaseActivity implements View.OnClickListener {

  private Button useButton;
  private ImageView previewImage;
  private RelativeLayout originalLayout;
  private CheckBox originalCheckBox;
  private RelativeLayout backLayout;
  String imagePath;
  /**
   * Value of the "from" extra: 1 for a directly passed path, 0 for a content Uri, and -1 when the
   * extra is missing, which leaves imagePath null.
   */
  private int source;
  ProgressBar progressBar;
  Bitmap decodedBitmap;
  /**
   * Mirrors the checkbox and decides in onClick whether the original or a compressed copy is sent.
   */
  boolean originalChecked = false;

  @SuppressLint("HandlerLeak")
  Handler handler = new PreviewHandler(this);

  boolean ready = true;

  /**
   * Posted rather than run directly, so it executes from the handler's queue after the current
   * callback returns.
   */
  private Runnable compressTask = new CompressRunnable(this);

  public void onClick(View v) {
    if (v.getId() == R.id.prev_back) {
      deleteImageFile();
      Intent intent = new Intent();

      intent.putExtra("action", 0);
      this.setResult(RESULT_CANCELED, intent);
      finish();
    } else if (v.getId() == R.id.preview_cb) {
      // A CheckBox toggles its own checked state on click, so only the flag flips here; a tap on
      // the surrounding row must also update the box.
      originalChecked = !originalChecked;
    } else if (v.getId() == R.id.preview_relayout_original) {
      originalChecked = !originalChecked;
      originalCheckBox.setChecked(originalChecked);
    } else if (v.getId() == R.id.btn_use) {
      if (originalChecked) {
        // send original image file
        Message msg = new Message();
        msg.what = 15;
        handler.sendMessage(msg);
      } else {
        // send compressed file
        progressBar.setVisibility(View.VISIBLE);
        handler.post(compressTask);
      }
    }
  }

  /**
   * delete temporary file after finish picture preview
   */
  private void deleteImageFile() {
    // Only a directly passed file (source 1) is deleted; images reached through a content Uri are
    // left in place.
    if (source == 1) {
      FileUtils.deleteFile(new File(imagePath));
    }
  }

  /**
   * The back key deletes the file too but, unlike the back button, sets no result, so the caller
   * gets the default RESULT_CANCELED with no data.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      deleteImageFile();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.xhalo_activity_pictrue_preview);
    // retrieve path of image
    source = getIntent().getIntExtra("from", -1);
    if (source == 1) {
      imagePath = getIntent().getStringExtra("path");
    } else if (source == 0) {
      Uri mImageUri = getIntent().getData();
      imagePath = ImageSaver.getPath(this, mImageUri);
    }
    // Views are bound before the null check because initViews hides the use button when there is
    // no path, and the success branch needs progressBar.
    initViews();
    if (imagePath != null) {
      progressBar.setVisibility(View.VISIBLE);
      handler.post(compressTask);
    } else {
      Toast.makeText(this, R.string.xhalo_chat_sel_image_fail, Toast.LENGTH_LONG).show();
      finish();
    }
  }

  /**
   * compress image file
   * 
   * @return return original file path if compress fail, otherwise return compressed file path
   */
  final String compressImage() {
    // Each call writes to a freshly named .jpg in the xhalo_image cache folder. If compress
    // returns false or throws, the original imagePath is returned; because Throwable is caught,
    // this includes an Error such as OutOfMemoryError.
    File compressedFileDir = FileUtils.getCacheFile(this, "xhalo_image");
    File thumbFile = new File(compressedFileDir, FileUtils.buildMsgName(".jpg"));
    String filePath;
    try {
      boolean success = ImageSaver.compress(imagePath, thumbFile);
      filePath = success ? thumbFile.getAbsolutePath() : imagePath;
    } catch (Throwable e) {
      LevelLogUtil.errorWithThrowable(getClass().getSimpleName(), "compressImage got exception", e);
      filePath = imagePath;
    }
    return filePath;
  }

  private void initViews() {
    previewImage = (ImageView) findViewById(R.id.image);
    useButton = (Button) findViewById(R.id.btn_use);

    originalCheckBox = (CheckBox) findViewById(R.id.preview_cb);
    originalCheckBox.setOnClickListener(this);

    backLayout = (RelativeLayout) findViewById(R.id.prev_back);
    backLayout.setOnClickListener(this);

    originalLayout = (RelativeLayout) findViewById(R.id.preview_relayout_original);
    originalLayout.setOnClickListener(this);
    progressBar = (ProgressBar) findViewById(R.id.compress_progressbar);

    useButton.setOnClickListener(this);

    if (imagePath == null) {
      useButton.setVisibility(View.GONE);
    }
  }

  // preview picture
  final void showBitmap(String path) {
    // Only decodedBitmap, filled elsewhere, is displayed; without it the user is told decoding
    // failed and the screen closes.
    if (decodedBitmap != null) {
      previewImage.setImageBitmap(decodedBitmap);
    } else {
      Toast.makeText(this, R.string.xhalo_chat_decode_image_fail, Toast.LENGTH_LONG).show();
      finish();
    }
  }
}
