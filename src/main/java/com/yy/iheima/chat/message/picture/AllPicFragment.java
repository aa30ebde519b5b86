/*
 * Runs the image picker grid for one album at a time. setAlbum swaps in the album's own ImageBean
 * list, and ImageAdapter renders each bean as a square thumbnail with a checkbox. Ticking a
 * checkbox flips the bean's selected flag and adds or removes it in the static
 * AllPicBrowserActivity.selectedImages list, which the send, preview and original-size controls
 * all read; the send-original flag is a static on that activity too. Album, preview and send
 * actions are handed to SelectionListener and SendListener. When source is 2001, a grid tap
 * instead returns the tapped path as the activity result and finishes.
 */
package com.yy.iheima.chat.message.picture;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.image.ImageLoader;
import com.yy.iheima.widget.topbar.AbsTopBar;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 选择图片列表
 */
public class AllPicFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
    AbsTopBar.TopBarListener {
  /**
   * Not copied: setAlbum points this at the album's own list, so selection flags set through the
   * adapter change that album's beans.
   */
  private ArrayList<ImageBean> picData = new ArrayList<ImageBean>();
  private ImageAdapter adapter;
  private GridView gridView;
  private Button previewButton, sendButton;
  private CheckBox originalCheck;
  private MutilWidgetRightTopbar topBar;
  private AlbumBean album;
  private ImageView albumView;
  /**
   * Static, so the limit is shared by every instance; the adapter's checkbox handler rejects a
   * pick once selectedImages holds this many.
   */
  public static int maxSelectCount = 9;

  public interface SendListener {
    void onSendClick(boolean sendOriginal);
  }

  public interface SelectionListener {
    void onItemPicked(View view, int albumIndex, int position);

    void onAlbumSelected();

    void onPreview(ArrayList<ImageBean> list);
  }

  private SelectionListener selectionListener = null;

  public void setSelectionListener(SelectionListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  /**
   * Read in initViews and in getView, so it must be set before onCreateView for the single-pick
   * layout to apply.
   */
  private int source = -1;

  public void setSource(int source) {
    this.source = source;
  }

  private SendListener sendListener = null;

  public void setSendListener(SendListener sendListener) {
    this.sendListener = sendListener;
  }

  public AllPicFragment() {
  }

  public static AllPicFragment newInstance() {
    AllPicFragment fragment = new AllPicFragment();
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_all_pic_browser, container, false);
    // initViews must run before updateSendButtons, which reads the buttons and the checkbox it
    // finds.
    initViews(contentView);
    initTopBar(contentView);
    updateSendButtons();
    return contentView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the addTopBarListener call made in initTopBar.
    if (topBar != null) {
      topBar.removeTopBarListener(this);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  protected void onServiceBound() {
    super.onServiceBound();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Log.d("pic", "onItemClick position = " + position + "  mPicDatas size = " + picData.size());
    // Single-pick mode puts the tapped image's full path under "key_selected_path" and closes the
    // hosting activity with RESULT_OK.
    if (source == 2001) {
      Intent intent = new Intent();
      intent.putExtra("key_selected_path", picData.get(position).getPath());
      getActivity().setResult(Activity.RESULT_OK, intent);
      getActivity().finish();
    } else if (selectionListener != null) {
      selectionListener.onItemPicked(view, albumIndex, position);
    }
  }

  /**
   * Set by setAlbum and passed unchanged to onItemPicked, so the listener can tell which album the
   * position belongs to.
   */
  private int albumIndex;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.iv_chat_send_pic_topbar_album: {
      onAlbumClick();
    }
      break;
    case R.id.btn_chat_pic_preview: {
      onPreviewClick();
    }
      break;

    case R.id.btn_chat_pic_send: {
      if (sendListener != null) {
        sendListener.onSendClick(AllPicBrowserActivity.sendOriginal);
      }
    }
      break;
    case R.id.preview_cb: {
      // Flips the shared static flag rather than reading the checkbox, and the send button passes
      // that same flag to SendListener.
      AllPicBrowserActivity.sendOriginal = !AllPicBrowserActivity.sendOriginal;
      updateOriginalText();
    }
      break;
    default:
      break;
    }
  }

  /**
   * Sums getmSize over every selected image in all albums, not just the album on screen.
   */
  private int getSelectedTotalSize() {
    int size = 0;
    for (ImageBean imageBean : AllPicBrowserActivity.selectedImages) {
      size += imageBean.getmSize();
    }
    return size;
  }

  /**
   * Sizes are treated as bytes: 1572864 gives "1.50M", 2048 gives "2K", exactly 1048576 falls to
   * the K branch as "1024K", and 1024 or less gives an empty string.
   */
  private String formatSize(int size) {
    String s = "";
    if (size > 1024 * 1024) {
      DecimalFormat decimalFormat = new DecimalFormat("##0.00");
      s = decimalFormat.format((float) size * 1.0f / (float) (1024 * 1024)) + "M";
    } else if (size > 1024) {
      int k = size / 1024;
      s = k + "K";
    }
    return s;
  }

  /**
   * The size is appended only when sending originals is on and at least one image is selected;
   * otherwise the plain label is shown.
   */
  private void updateOriginalText() {
    if (!AllPicBrowserActivity.sendOriginal) {
      originalCheck.setText(getString(R.string.send_origin_picture));
    } else if (AllPicBrowserActivity.selectedImages.size() != 0) {
      originalCheck.setText(getString(R.string.send_origin_picture_place_holder, formatSize(getSelectedTotalSize())));
    } else {
      originalCheck.setText(getString(R.string.send_origin_picture));
    }
  }

  /**
   * Needs the adapter, so it must be called after onCreateView; a null album is ignored and keeps
   * the previous one. The title is also applied later by initTopBar if the top bar does not exist
   * yet.
   */
  public void setAlbum(AlbumBean albumBean, int index) {
    if (albumBean != null) {
      albumIndex = index;
      album = albumBean;
      if (topBar != null) {
        topBar.setTitle(album.getAlbumName());
      }
      picData = album.getImageBeans();
      adapter.notifyDataSetChanged();
    }
  }

  private void initViews(View contentView) {
    gridView = (GridView) contentView.findViewById(R.id.gv_chat_pic_send);

    previewButton = (Button) contentView.findViewById(R.id.btn_chat_pic_preview);
    sendButton = (Button) contentView.findViewById(R.id.btn_chat_pic_send);
    originalCheck = (CheckBox) contentView.findViewById(R.id.preview_cb);
    originalCheck.setOnClickListener(this);
    gridView.setScrollingCacheEnabled(false);
    gridView.setAnimationCacheEnabled(false);
    gridView.setOnItemClickListener(this);
    previewButton.setOnClickListener(this);
    sendButton.setOnClickListener(this);
    int marginBottom = getResources().getDimensionPixelSize(R.dimen.marginBottom);
    // Sized so three cells fit across the screen: with a 1080px width, zero grid padding and a
    // marginBottom of 12px, the cell is (1080 - 24) / 3 = 352px square.
    int gridPaddingHorizontal = gridView.getPaddingLeft() + gridView.getPaddingRight() + 2 * marginBottom;
    int itemSize = (int) ((getResources().getDisplayMetrics().widthPixels - gridPaddingHorizontal) * 1.0f / 3);
    adapter = new ImageAdapter();
    adapter.setItemSize(itemSize);
    gridView.setAdapter(adapter);
    gridView.setOnScrollListener(new AllPicScrollListener(this));
    if (source == 2001) {
      // Single-pick mode has no send or preview bar.
      contentView.findViewById(R.id.rl_action_bar).setVisibility(View.GONE);
    }
  }

  private void initTopBar(View contentView) {
    topBar = ((MutilWidgetRightTopbar) contentView.findViewById(R.id.tb_topbar));
    topBar.addTopBarListener(this);
    topBar.setLeftClickListener(new BackClickListener(this));
    // Inflated without a parent and then handed to the top bar, which is left to supply its layout
    // params.
    View rightView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_send_pic_right_topbar, null);
    albumView = (ImageView) rightView.findViewById(R.id.iv_chat_send_pic_topbar_album);
    albumView.setOnClickListener(this);
    topBar.addRightView(rightView, true);
    if (album != null) {
      topBar.setTitle(album.getAlbumName());
    }
  }

  @Override
  public void onTopBarChanged(int number, boolean selected, boolean isSecondary) {
  }

  private void onAlbumClick() {
    if (selectionListener != null) {
      selectionListener.onAlbumSelected();
    }
  }

  private void onPreviewClick() {
    if (selectionListener != null) {
      selectionListener.onPreview(AllPicBrowserActivity.selectedImages);
    }
  }

  /**
   * Shows the selected count on the send button and enables preview and original-size only while
   * something is selected. It always refreshes the original-size label at the end, since that
   * label also depends on the count.
   */
  private void updateSendButtons() {
    if (AllPicBrowserActivity.selectedImages != null) {
      if (AllPicBrowserActivity.selectedImages.size() > 0) {
        if (!sendButton.isEnabled()) {
          sendButton.setEnabled(true);
        }
        if (!previewButton.isEnabled()) {
          previewButton.setEnabled(true);
        }
        sendButton.setText(getString(R.string.chat_send_pic_send_placeholder,
            AllPicBrowserActivity.selectedImages.size()));
        originalCheck.setEnabled(true);
        originalCheck.setTextColor(getResources().getColor(R.color.white));
      } else {
        sendButton.setText(getString(R.string.chat_send_pic_send));
        sendButton.setEnabled(false);
        previewButton.setEnabled(false);
        originalCheck.setEnabled(false);
        originalCheck.setTextColor(getResources().getColor(R.color.half_white));
      }
      updateOriginalText();
    }
  }

  static class ViewHolder {
    ImageView imageView;
    CompoundButton checkBox;
  }

  private class ImageAdapter extends BaseAdapter implements View.OnClickListener {
    private int itemSize;

    public void setItemSize(int itemSize) {
      this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
      return picData == null ? 0 : picData.size();
    }

    @Override
    public Object getItem(int position) {
      return picData == null ? null : picData.get(position);
    }

    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pic_browser, parent, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
            itemSize);
        convertView.setLayoutParams(layoutParams);
        holder = new ViewHolder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic_browser);
        holder.checkBox = (CompoundButton) convertView.findViewById(R.id.cb_pic_browser);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      final ImageBean imageBean = (ImageBean) getItem(position);
      if (imageBean != null) {
        holder.checkBox.setChecked(imageBean.isSelected());
        final String path;
        // The thumbnail is preferred and the full image is loaded only when no thumbnail path
        // exists.
        if (TextUtils.isEmpty(imageBean.getThumbnailPath())) {
          path = imageBean.getPath();
        } else {
          path = imageBean.getThumbnailPath();
        }
        int orientation = 0;
        // Without a thumbnail, the rotation comes from the source file's EXIF tag: 3, 6 and 8 map
        // to 180, 90 and 270 degrees. Any other value, a missing tag or a read error gives 0.
        if (TextUtils.isEmpty(imageBean.getThumbnailPath())) {
          try {
            ExifInterface exifInterface = new ExifInterface(imageBean.getPath());
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
            case 3:
              orientation = 180;
              break;
            case 6:
              orientation = 90;
              break;
            case 8:
              orientation = 270;
              break;
            default:
              orientation = 0;
              break;
            }
          } catch (Exception e) {
            orientation = 0;
            e.printStackTrace();
          }
        } else {
          orientation = imageBean.getThumbnailOrientation();
        }
        // Tags the recycled view with the path it is now loading, and clears the tag when there is
        // no bean.
        holder.imageView.setTag(path);
        ImageLoader.getInstance(getActivity().getApplicationContext()).load(holder.imageView, path, itemSize, itemSize,
            true, orientation);

      } else {
        holder.imageView.setTag(null);
      }

      holder.checkBox.setTag(Integer.valueOf(position));
      holder.checkBox.setOnClickListener(this);
      // A checked cell shows its 1-based place in the shared selection list, so the third image
      // picked shows "3".
      if (holder.checkBox.isChecked()) {
        if (AllPicBrowserActivity.selectedImages != null) {
          holder.checkBox.setText("" + (AllPicBrowserActivity.selectedImages.indexOf(imageBean) + 1));
        }
      } else {
        holder.checkBox.setText("");
      }
      // 单选模式下隐藏勾选框
      if (source == 2001) {
        holder.checkBox.setVisibility(View.GONE);
      }
      return convertView;
    }

    @Override
    public void onClick(View v) {
      // The checkbox tag is the grid position set in getView; a missing tag is treated as -1 and
      // ignored.
      int position = v.getTag() == null ? -1 : (Integer) v.getTag();
      if (position != -1) {
        boolean checked = ((CompoundButton) v).isChecked();
        if (checked) {
          // The CompoundButton has already toggled itself by the time this runs, so a rejected
          // pick must be unchecked by hand.
          if (AllPicBrowserActivity.selectedImages.size() >= maxSelectCount) {
            ((CompoundButton) v).setChecked(false);
            Toast.makeText(getActivity(), getString(R.string.chat_send_pic_beyong_limit, maxSelectCount),
                Toast.LENGTH_SHORT).show();
            return;
          }
          ImageBean bean = picData.get(position);
          bean.setSelected(checked);
          AllPicBrowserActivity.selectedImages.add(bean);
        } else {
          ImageBean bean = picData.get(position);
          bean.setSelected(checked);
          AllPicBrowserActivity.selectedImages.remove(bean);
        }
        updateSendButtons();
        // A full refresh is needed because removing one image shifts the badge numbers of every
        // image picked after it.
        adapter.notifyDataSetChanged();
      }
    }
  }
}
