/*
 * Shows the picture messages passed in the launching intent as a swipeable gallery that opens at
 * the chosen message. A top bar can be toggled, and its overflow dialog forwards or saves the
 * current picture. onCreate reads the two serialized extras, while the pager and its
 * FilePagerAdapter are only built in onServiceBound; setupTopbar runs after the adapter exists
 * because it reads the page count from it. The adapter's filePaths and loadedFlags lists are
 * indexed by pager position, and refreshPage uses them to set the "n / total" title and to load a
 * page whose flag is still false.
 */
package com.yy.iheima.chat.message.picture;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.dialog.PopupDialogFragment;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.iheima.widget.touchimagepager.gallerywidget.FilePagerAdapter;
import com.yy.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import com.yy.iheima.widget.touchimagepager.touchview.GalleryTouchImageView;
import com.yy.sdk.util.HandlerProvider;
import com.yy.yymeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of a conversation in a swipeable pager.
 */
public final class PictureViewerActivity extends BaseActivity implements View.OnClickListener {

  private GalleryViewPager viewPager;
  FilePagerAdapter adapter;
  ProgressBar progressBar;

  private YYPictureMessage message;
  private List<YYPictureMessage> messages;

  private MutilWidgetRightTopbar topbar;
  private MoreDialogFragment moreDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_download_and_view_picture);

    progressBar = (ProgressBar) findViewById(R.id.download_progressbar);

    viewPager = (GalleryViewPager) findViewById(R.id.iv_image_viewer);
    // Pages up to three positions from the current one stay attached to the pager, where the tag
    // lookup in refreshPage can find them.
    viewPager.setOffscreenPageLimit(3);

    // yy_message picks the starting page, and yy_message_all supplies every page in order.
    message = (YYPictureMessage) getIntent().getSerializableExtra("yy_message");
    messages = (List<YYPictureMessage>) getIntent().getSerializableExtra("yy_message_all");
    // finish() does not return, so onCreate keeps going; onServiceBound iterates the list and will
    // fail on null if it still runs.
    if ((message == null) || (messages == null) || (messages.size() <= 0)) {
      finish();
    }
    topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
    topbar.setVisibility(View.GONE);
  }

  @Override
  protected void onServiceBound() {
    super.onServiceBound();
    // The lists are built index for index with messages, so pager position i refers to the same
    // entry in paths, flags and messages. Every flag starts false.
    List<String> filePaths = new ArrayList<String>();
    List<Boolean> augmentFile = new ArrayList<Boolean>();
    int mCurrPosition = 0;
    for (int i = 0; i < messages.size(); i++) {
      String p = messages.get(i).path;
      filePaths.add(p);
      augmentFile.add(false);
      // Messages are matched by id. If several share the id the last one wins, and if none matches
      // the pager opens at position 0.
      if (message.id == messages.get(i).id) {
        mCurrPosition = i;
      }
      AppLog.debug("PictureViewerActivity", "p=" + p);
    }
    AppLog.debug("PictureViewerActivity", "mCurrPosition=" + mCurrPosition);
    adapter = new FilePagerAdapter(this, this, filePaths, messages, augmentFile);
    adapter.setPageSelectedListener(new PageAdapterCallback(this));
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(mCurrPosition);
    AppLog.debug("PictureViewerActivity", "set Position=" + mCurrPosition);

    viewPager.setOnPageChangeListener(new PageChangeListener(this));
    setupTopbar();
  }

  final void showMoreDialog() {
    if (moreDialog == null) {
      moreDialog = new MoreDialogFragment();
    }
    moreDialog.show(getSupportFragmentManager(), "huanju_picture_operation");
  }

  public void saveImage() {
      // The current pager item indexes filePaths, which follows the same order as messages.
      File target = new File(adapter.filePaths.get(viewPager.getCurrentItem()));
      // If the file is missing, the progress bar stays hidden and nothing is posted.
      if (target.exists()) {
          progressBar.setVisibility(View.VISIBLE);
          // The save work is posted to the shared handler rather than done inside the click.
          HandlerProvider.getHandler().post(new SaveImageTask(this, target));
      }
  }

  private void shareMessage() {
      Intent intent = new Intent(this, ShareContactActivity.class);
      intent.putExtra("extra_content", messages.get(viewPager.getCurrentItem()).content);
      intent.putExtra("extra_path", messages.get(viewPager.getCurrentItem()).path);
      intent.putExtra("extra_operation", 1);
      startActivity(intent);
      // Forwarding closes the viewer straight after the share screen is started.
      finish();
  }

  private void setupTopbar() {
    topbar.setVisibility(View.VISIBLE);
    // The title is one-based: on the third of five pictures it reads 3 / 5.
    topbar.setTitle((viewPager.getCurrentItem()+1) + " / " + adapter.filePaths.size());

    ImageButton more = new ImageButton(this);
    more.setBackgroundResource(R.drawable.topbar_btn);
    more.setImageResource(R.drawable.btn_more_normal);
    topbar.addRightView(more, true);
    more.setOnClickListener(new TopbarButtonListener(this));

    topbar.refresh();
  }

  @Override
  public void onClick(View v) {
    AppLog.debug("PictureViewerActivity", "onClick");
    // Only taps on picture views toggle the bar. Any other view routed here is logged and ignored.
    if (v instanceof GalleryTouchImageView) {
      if (topbar.getVisibility() == View.GONE) {
        topbar.setVisibility(View.VISIBLE);
      } else {
        topbar.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (viewPager != null) {
      viewPager.setAdapter((PagerAdapter) null);
      viewPager = null;
    }
    if (adapter != null) {
      adapter = null;
    }
  }

  /**
   * Sets the title when asked. For a page whose loaded flag is false it sets the title anyway and
   * loads the picture. If the caller gives no view, the method looks one up by the tag ftiv_ plus
   * the position, for example ftiv_2. A lookup that throws or finds nothing skips the load.
   */
  void refreshPage(final FileTouchImageView ftiv, final int position, final boolean updateTitle) {
    if (updateTitle) {
      topbar.setTitle((position + 1) + " / " + adapter.filePaths.size());
    }

    if (adapter.loadedFlags.get(position) == false) {
      topbar.setTitle((position + 1) + " / " + adapter.filePaths.size());
      FileTouchImageView v = ftiv;
      if (v == null) {
        try {
          v = (FileTouchImageView) viewPager.findViewWithTag("ftiv_" + position);
        } catch (Exception e) {
        }
      }
      if (v != null) {
        adapter.loadPicture(v, position);
      }
    }
  }


    /**
     * Overflow dialog opened by showMoreDialog. Every button dismisses it first, then forward or
     * save calls back into the hosting activity.
     */
    public static class MoreDialogFragment extends PopupDialogFragment implements  View.OnClickListener {

        @Override
        protected void initDialog(Dialog dialog) {
            dialog.setContentView(R.layout.layout_picture_viewer_more_dialog);
            dialog.findViewById(R.id.btn_forward).setOnClickListener(this);
            dialog.findViewById(R.id.btn_save).setOnClickListener(this);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            dismiss();
            switch (v.getId()) {
                case R.id.btn_forward:
                    ((PictureViewerActivity) getActivity()).shareMessage();
                    break;
                case R.id.btn_save:
                    ((PictureViewerActivity) getActivity()).saveImage();
                    break;
                case R.id.btn_cancel:
                    break;
                default:
                    break;
            }
        }

    }

}
