/*
 * Lets the user decorate a recorded video before publishing it: a preview sized to the video, four
 * tabs (filter, music, text, stickers) whose pickers call back into this activity, and a finish
 * button that renders the overlays and exports the result. Every edit goes through the
 * VideoRecorder singleton held in manager, which must report itself prepared for sizing, preview
 * and overlay export to be set up. On finish, the overlay layout is drawn into a bitmap, scaled to
 * the video size and copied into pixels, and that buffer goes to the recorder's export together
 * with a file path and ExportFinishCallback. publishVideo stops and releases the recorder and
 * opens the publish screen.
 */
package com.yy.iheima.community.mediashare;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.recorder.VideoRecorder;
import com.yy.iheima.community.mediashare.ui.BgmSelectView;
import com.yy.iheima.community.mediashare.ui.FilterSelectView;
import com.yy.iheima.community.mediashare.ui.FreeLayout;
import com.yy.iheima.community.mediashare.ui.IconSelectView;
import com.yy.iheima.community.mediashare.ui.TextBannerView;
import com.yy.iheima.community.mediashare.ui.TextSelectView;
import com.yy.iheima.community.mediashare.ui.VideoPreviewView;
import com.yy.iheima.community.mediashare.util.MediaStorage;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.DisplayUtils;
import com.yy.yymeet.R;

import java.io.File;
import java.nio.ByteBuffer;

public class VideoEditActivity extends BaseActivity implements View.OnClickListener,
		FloatingEditActivity.OnTextEditListener, BgmSelectView.OnBgmSelectListener,
		FilterSelectView.OnFilterSelectListener, FreeLayout.OnChildClickListener,
		IconSelectView.OnIconSelectListener, TextSelectView.OnTextSelectListener {

	/**
	 * Overlay image in 4 bytes per pixel, sized videoWidth * videoHeight * 4 (480x640 gives
	 * 1,228,800 bytes). It is allocated only when the recorder is prepared, so it stays null
	 * otherwise, and composeVideo checks for that.
	 */
	byte[] pixels;

	VideoRecorder manager;

	/**
	 * Width and height as the video is displayed, after the rotation swap in onCreate; they
	 * default to 480 and 640 when the recorder reports 0.
	 */
	int videoWidth;
	int videoHeight;

	RelativeLayout previewContainer;
	VideoPreviewView previewView;
	FilterSelectView filterSelectView;
	BgmSelectView bgmSelectView;
	TextSelectView textSelectView;
	IconSelectView iconSelectView;

	ImageView filterIcon;
	ImageView bgmIcon;
	ImageView textIcon;
	ImageView decorationIcon;

	TextView filterText;
	TextView bgmText;
	TextView textText;
	TextView decorationText;

	/**
	 * Starts at -1 so the first selectTab(0) is not skipped by the equal-tab check.
	 */
	private int currentTab = -1;

	/**
	 * The banner last clicked in the preview; onTextEdited writes the edited text back into it.
	 */
	TextBannerView textBanner;

	/**
	 * Read from the launching intent; focusRecommend and startedBy are passed on unchanged to the
	 * publish screen.
	 */
	boolean focusRecommend;
	boolean fromLoadFile;
	int startedBy;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_edit);
		manager = VideoRecorder.getInstance();

		previewContainer = (RelativeLayout) findViewById(R.id.rl_preview);

		previewView = (VideoPreviewView) findViewById(R.id.view_preview);
		filterSelectView = (FilterSelectView) findViewById(R.id.view_filter);
		bgmSelectView = (BgmSelectView) findViewById(R.id.view_bgm);
		textSelectView = (TextSelectView) findViewById(R.id.view_text);
		iconSelectView = (IconSelectView) findViewById(R.id.view_icon);

		filterIcon = (ImageView) findViewById(R.id.iv_filter_icon);
		bgmIcon = (ImageView) findViewById(R.id.iv_bgm_icon);
		textIcon = (ImageView) findViewById(R.id.iv_text_icon);
		decorationIcon = (ImageView) findViewById(R.id.iv_decoration_icon);

		filterText = (TextView) findViewById(R.id.tv_filter_text);
		bgmText = (TextView) findViewById(R.id.tv_bgm_text);
		textText = (TextView) findViewById(R.id.tv_text_text);
		decorationText = (TextView) findViewById(R.id.tv_decoration_text);

		findViewById(R.id.tab_filter).setOnClickListener(this);
		findViewById(R.id.tab_bgm).setOnClickListener(this);
		findViewById(R.id.tab_text).setOnClickListener(this);
		findViewById(R.id.tab_decoration).setOnClickListener(this);

		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);

		filterSelectView.setFilterSelectListener(this);
		bgmSelectView.setBgmSelectListener(this);
		textSelectView.setTextSelectListener(this);
		iconSelectView.setIconSelectedListener(this);

		// Opens the filter tab by default; it also sets the initial icon and label colours through
		// updateTabs.
		selectTab(0);

		focusRecommend = getIntent().getBooleanExtra(
				"key_focus_recommend", false);
		fromLoadFile = getIntent().getBooleanExtra(
				"key_from_load_file", false);
		startedBy = getIntent().getIntExtra(
				"key_started_by",
				0);

		// When the recorder is not ready, only a toast is shown: no sizes are computed, pixels
		// stays null and no preview is started.
		if (!manager.isPrepared()) {
			Log.e("VideoRecord", "Manager is not prepared");
			Toast.makeText(this, "视频处理服务未就绪", Toast.LENGTH_SHORT).show();
		} else {
			int degree = manager.getRotation();

			int tempW, tempH;
			// At any rotation other than 0 or 180 the stored width and height are swapped, so a
			// 640x480 frame at 90 degrees gives width 480 and height 640.
			if (degree == 0 || degree == 180) {
				tempW = manager.getVideoWidth();
				tempH = manager.getVideoHeight();
			} else {
				tempW = manager.getVideoHeight();
				tempH = manager.getVideoWidth();
			}
			videoHeight = (tempH == 0 ? 640 : tempH);
			videoWidth = (tempW == 0 ? 480 : tempW);
			pixels = new byte[videoWidth * videoHeight * 4];

			// Must run after videoWidth and videoHeight are set, because it derives the preview
			// size from them.
			adjustPreviewSize();
			previewView.getFreeLayout().setOnChildClickListener(this);
			manager = VideoRecorder.getInstance();
			// Posting defers StartPreviewTask to a later pass of the UI thread's message queue,
			// after onCreate has returned.
			previewView.post(new StartPreviewTask(this));

		}
	}

	/**
	 * resize the preview view according to the video's size, keeping its
	 * aspect ratio inside the free screen area
	 */
	private void adjustPreviewSize() {
		Window w = getWindow();
		Rect area = new Rect();
		w.getDecorView().getWindowVisibleDisplayFrame(area);
		Resources res = getResources();
		int statusBar = DisplayUtils.getStatusBarHeight(this);
		// Falls back to 48dp when no status bar height is reported.
		if (statusBar == 0) {
			statusBar = DisplayUtils.dpToPx(48);
		}
		int phoneHeight = area.bottom - area.top;
		int phoneWidth = area.right - area.left;
		int bottomMargin = res
				.getDimensionPixelSize(R.dimen.share_video_edit_video_margin_bottom);
		int topbar = res.getDimensionPixelSize(R.dimen.topbar_height);
		int dp20 = DisplayUtils.dpToPx(20);
		// Usable height is the visible window height minus the bottom margin, top bar, status bar
		// and a 20dp gap; the full visible width is used.
		int correctedHeight = phoneHeight - bottomMargin - topbar - statusBar
				- dp20;
		int correctedWidth = phoneWidth;

		float videoRatio = videoWidth / (float) videoHeight;
		float phoneRatio = correctedWidth / (float) correctedHeight;

		int targetHeight, targetWidth;

		// If the video is narrower than the area it fills the height, otherwise the width. With an
		// area of 1080x1500 and a 480x640 video, 0.75 is not below 0.72, so the width is 1080 and
		// the height 640 * 1080 / 480 = 1440. Multiplying before dividing keeps integer precision.
		if (videoRatio < phoneRatio) {
			targetWidth = videoWidth * correctedHeight / videoHeight;
			targetHeight = correctedHeight;
		} else {
			targetWidth = correctedWidth;
			targetHeight = videoHeight * correctedWidth / videoWidth;
		}

		ViewGroup.LayoutParams params = previewView.getLayoutParams();
		// Without layout params the preview keeps its layout size.
		if (params != null) {
			params.width = targetWidth;
			params.height = targetHeight;
			previewView.setLayoutParams(params);
		}
	}

	@Override
	public void onBackPressed() {
		showQuitDialog();
	}

	public void showQuitDialog() {
		showAlertDialog(R.string.community_mediashare_quit_edit_title,
				R.string.community_mediashare_quit_edit_msg,
				R.string.community_mediashare_quit_edit_stay,
				R.string.community_mediashare_quit_edit_quit,
				new QuitEditListener(this));
	}

	/**
	 * Indices 0 to 3 map to the filter, music, text and decoration pickers, as in onClick; exactly
	 * one picker stays visible.
	 */
	private void selectTab(int tab) {
		if (currentTab == tab) {
			return;
		}
		currentTab = tab;
		if (tab == 0) {
			filterSelectView.setVisibility(View.VISIBLE);
			bgmSelectView.setVisibility(View.GONE);
			textSelectView.setVisibility(View.GONE);
			iconSelectView.setVisibility(View.GONE);
		} else if (tab == 1) {
			filterSelectView.setVisibility(View.GONE);
			bgmSelectView.setVisibility(View.VISIBLE);
			textSelectView.setVisibility(View.GONE);
			iconSelectView.setVisibility(View.GONE);
		} else if (tab == 2) {
			filterSelectView.setVisibility(View.GONE);
			bgmSelectView.setVisibility(View.GONE);
			textSelectView.setVisibility(View.VISIBLE);
			iconSelectView.setVisibility(View.GONE);
		} else if (tab == 3) {
			filterSelectView.setVisibility(View.GONE);
			bgmSelectView.setVisibility(View.GONE);
			textSelectView.setVisibility(View.GONE);
			iconSelectView.setVisibility(View.VISIBLE);
		}

		updateTabs();
	}

	/**
	 * Highlights the icon and label of currentTab and greys out the other three.
	 */
	private void updateTabs() {
		filterIcon
				.setImageResource(currentTab == 0 ? R.drawable.ic_video_edit_filter_pressed
						: R.drawable.ic_video_edit_filter_normal);
		bgmIcon.setImageResource(currentTab == 1 ? R.drawable.ic_video_edit_music_pressed
				: R.drawable.ic_video_edit_music_normal);
		textIcon.setImageResource(currentTab == 2 ? R.drawable.ic_video_edit_text_pressed
				: R.drawable.ic_video_edit_text_normal);
		decorationIcon
				.setImageResource(currentTab == 3 ? R.drawable.ic_video_edit_decoration_pressed
						: R.drawable.ic_video_edit_decoration_normal);

		Resources resources = getResources();
		filterText.setTextColor(currentTab == 0 ? resources
				.getColor(R.color.sharemedia_video_blue) : resources
				.getColor(R.color.sharemedia_video_gray));
		bgmText.setTextColor(currentTab == 1 ? resources
				.getColor(R.color.sharemedia_video_blue) : resources
				.getColor(R.color.sharemedia_video_gray));
		textText.setTextColor(currentTab == 2 ? resources
				.getColor(R.color.sharemedia_video_blue) : resources
				.getColor(R.color.sharemedia_video_gray));
		decorationText.setTextColor(currentTab == 3 ? resources
				.getColor(R.color.sharemedia_video_blue) : resources
				.getColor(R.color.sharemedia_video_gray));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_back:
			showQuitDialog();
			break;
		case R.id.btn_finish:
			// The recorder is stopped before the overlays are composed and the export starts.
			manager.stop();
			composeVideo();

			// HiDO上报
			HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "KankanFinishEdit",
					(String) null, (Property) null);

			break;
		case R.id.tab_filter:
			selectTab(0);
			break;
		case R.id.tab_bgm:
			selectTab(1);
			break;
		case R.id.tab_text:
			selectTab(2);
			break;
		case R.id.tab_decoration:
			selectTab(3);
			break;
		}
	}

	/**
	 * The recorder is stopped and released before the publish screen starts, and this activity is
	 * finished; the paths and the intent flags go to the next screen as extras.
	 */
	final void publishVideo(String videoPath, String thumbPath) {

		manager.stop();
		manager.release();

		finish();

		Intent intent = new Intent(this, MediaSharePublishActivity.class);
		intent.putExtra("key_video_path", videoPath);
		intent.putExtra("key_thumb_path", thumbPath);
		intent.putExtra("key_focus_recommend",
				focusRecommend);
		intent.putExtra("key_started_by", startedBy);

		startActivity(intent);
	}

	/**
	 * 合成视频
	 * */
	private void composeVideo() {
		// A tap that lands while the activity is closing starts no export.
		if (isActivityDestroyed()) {
			return;
		}
		if (isFinishing()) {
			return;
		}

		showProgressDialog(R.string.community_dialog_please_wait);

		FreeLayout freeLayout = previewView.getFreeLayout();
		// The overlay bitmap is built only when the layout has children; otherwise the video is
		// exported with no overlay.
		if (freeLayout.getChildNodeCount() > 0) {
			if (pixels == null) {
				hideProgressDialog();
				Toast.makeText(this, "视频处理服务未就绪", Toast.LENGTH_SHORT).show();
				return;
			}
			// Selection is cleared before drawing, so the bitmap is taken with no child selected.
			freeLayout.clearSelection();
			Bitmap bitmap = Bitmap.createBitmap(freeLayout.getWidth(),
					freeLayout.getHeight(), Bitmap.Config.ARGB_8888);
			if (bitmap == null) {
				// 没有内存了，无法进行视频合成
				hideProgressDialog();
				Toast.makeText(this, "内存不足，无法进行视频合成", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Canvas canvas = new Canvas(bitmap);
			freeLayout.draw(canvas);

			// Scales the on-screen overlay to the video size, so an ARGB_8888 copy writes exactly
			// videoWidth * videoHeight * 4 bytes, which is the length of pixels.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, videoWidth,
					videoHeight, true);
			scaled.copyPixelsToBuffer(ByteBuffer.wrap(pixels));
			exportVideo(true);

		} else {
			exportVideo(false);
		}

	}

	/**
	 * Writes to the external video folder, or the app's own video folder when that is null, under
	 * a file named with the current milliseconds plus ".mp4". The callback gets that path, the
	 * folder and the same timestamp; usePixels false passes no overlay.
	 */
	private void exportVideo(boolean usePixels) {
		File sdcard = MediaStorage.getExternalVideoDir();
		if (sdcard == null) {
			sdcard = MediaStorage.getVideoDir(getApplicationContext());
		}

		long timestamp = System.currentTimeMillis();
		final String result = new File(sdcard, String.valueOf(timestamp)
				+ ".mp4").getAbsolutePath();
		manager.export(result, usePixels ? pixels : null,
				new ExportFinishCallback(this, result, sdcard, timestamp));
	}

	@Override
	public void onFilterSelected(FilterSelectView.Filter filter) {
		// A null filter clears the effect at once, with no progress dialog; a real filter shows
		// the dialog and applies it asynchronously through FilterAppliedCallback.
		if (filter == null) {
			manager.clearFilter();
		} else {
			// HiDO上报
			Property property = new Property();
			property.putString("type",
					String.valueOf(filter.type));
			HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "KankanAddFilter",
					null, property);

			showProgressDialog(R.string.community_dialog_please_wait);
			manager.setFilter(filter.type, new FilterAppliedCallback(this));
		}
	}

	@Override
	public void onBgmSelected(final BgmSelectView.Bgm bgm) {
		// The picker's balance is inverted before use: a slider value of 30 becomes 70. The same
		// inversion is used in onBalanceChanged.
		final int balance = 100 - bgmSelectView.getBalance();
		// A null path means no music; otherwise the track is loaded asynchronously and
		// BgmLoadCallback receives the inverted balance.
		if (bgm.path == null) {
			manager.clearBgm();
		} else {
			// HiDO上报
			Property property = new Property();
			property.putString("type",
					String.valueOf(bgm.type));
			HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "KankanAddMusic",
					null, property);

			// load bgm
			showProgressDialog(R.string.community_dialog_please_wait);

			MediaStorage.loadBgm(getApplicationContext(), bgm.path,
					new BgmLoadCallback(this, balance));
		}
	}

	@Override
	public void onBalanceChanged(int volume) {
		manager.setVolumeBalance(100 - volume);
	}

	@Override
	public void onMuteChanged(boolean muted) {
		manager.setMuted(muted);
	}

	@Override
	public void onTextSelected(int id) {
		View infoView = textSelectView.createTextView(id);
		previewView.addChild(infoView);

		// HiDO上报
		Property property = new Property();
		// The reported type is the picker id plus one, so id 0 is sent as "1".
		property.putString("type",
				String.valueOf(id + 1));
		HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "KankanAddText",
				null, property);

	}

	@Override
	public void onChildClick(View child) {
		// Only text banners open the editor. The listener is set statically on
		// FloatingEditActivity before it starts, and the result arrives in onTextEdited.
		if (child instanceof TextBannerView) {
			textBanner = (TextBannerView) child;
			String text = textBanner.getText();
			FloatingEditActivity.setOnTextEditListener(this);
			Intent intent = new Intent(this, FloatingEditActivity.class);
			intent.putExtra("key_text", text);
			startActivity(intent);
		}
	}

	@Override
	public void onTextEdited(String newText) {
		// Edits that arrive after this activity is closing are dropped.
		if (isActivityDestroyed() || isFinishing()) {
			return;
		}
		if (textBanner != null) {
			textBanner.setText(newText);
		}
	}

	@Override
	public void onIconSelected(int id) {
		View iconView = iconSelectView.createIconView(id);
		previewView.addChild(iconView);

		// HiDO上报
		Property property = new Property();
		// As with text, the sticker id is reported plus one.
		property.putString("type",
				String.valueOf(id + 1));
		HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY, "KankanAddPaster",
				null, property);

	}
}
