/*
 * Runs the screen for editing a recorded video before publishing. onCreate works out the output
 * frame size from the capture rotation, allocates an RGBA overlay buffer of that size and fits the
 * preview to the video's aspect ratio. Four tool panels (filter, music, text banners, stickers)
 * report choices back to this activity, which forwards them to the VideoManager or adds overlay
 * views to the preview. On finish, captureFrame draws any overlays into pixelBuffer and
 * exportVideo passes it to the manager together with a VideoExportCallback. startPublish releases
 * the manager and opens MediaSharePublishActivity with the output and thumbnail paths. videoWidth,
 * videoHeight and pixelBuffer are set in onCreate and read at capture time, and mCurrBanner links
 * a tapped banner to the text later reported by FloatingEditActivity.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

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

import com.yy.hiidostatis.defs.obj.Property;

import java.io.File;
import java.nio.ByteBuffer;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;
import sg.bigo.xhalo.iheima.community.mediashare.video.VideoManager;
import sg.bigo.xhalo.iheima.community.mediashare.ui.BgmSelectView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.FilterSelectView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.FreeLayout;
import sg.bigo.xhalo.iheima.community.mediashare.ui.IconSelectView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.TextBannerView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.TextSelectView;
import sg.bigo.xhalo.iheima.community.mediashare.ui.VideoPreviewView;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * Implements the listeners of every tool panel, the overlay layout and the floating text editor,
 * so all editing events arrive at this one instance.
 */
public class VideoEditActivity extends BaseActivity implements View.OnClickListener,
		FloatingEditActivity.TextListener, BgmSelectView.BgmSelectListener,
		FilterSelectView.FilterSelectListener, FreeLayout.OnChildClickListener,
		IconSelectView.OnIconSelectedListener, TextSelectView.OnTextSelectListener {

	VideoPreviewView preview;
	VideoManager editManager;

	RelativeLayout mContainerLayout;
	TextBannerView mCurrBanner;
	/**
	 * Output frame size in pixels after the capture rotation has been applied. It falls back to
	 * 480x640 when the manager reports zero, and stays 0 if onCreate returns early.
	 */
	int videoWidth;
	int videoHeight;
	/**
	 * Overlay pixels at four bytes per pixel, sized videoWidth*videoHeight*4; for example 480x640
	 * gives 1,228,800 bytes.
	 */
	byte[] pixelBuffer;

	/**
	 * Starts at -1 so the first selectTab(0) passes the change check and the tab styles get
	 * applied.
	 */
	private int mSelectedTab = -1;
	FilterSelectView mFilterView;
	ImageView mFilterIcon;
	TextView mFilterText;
	BgmSelectView mBgmView;
	ImageView mBgmIcon;
	TextView mBgmText;
	TextSelectView mTextView;
	ImageView mTextIcon;
	TextView mTextText;
	IconSelectView mIconView;
	ImageView mIconIcon;
	TextView mIconText;

	boolean fromLoadFile;

	/**
	 * Read from the launching intent and passed unchanged to the publish screen.
	 */
	int startedBy;
	boolean focusRecommend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xhalo_activity_video_edit);

		editManager = VideoManager.getInstance();

		mContainerLayout = (RelativeLayout) findViewById(R.id.rl_preview);
		preview = (VideoPreviewView) findViewById(R.id.view_preview);
		mFilterView = (FilterSelectView) findViewById(R.id.view_filter);
		mBgmView = (BgmSelectView) findViewById(R.id.view_bgm);
		mTextView = (TextSelectView) findViewById(R.id.view_text);
		mIconView = (IconSelectView) findViewById(R.id.view_icon);
		mFilterIcon = (ImageView) findViewById(R.id.iv_filter_icon);
		mBgmIcon = (ImageView) findViewById(R.id.iv_bgm_icon);
		mTextIcon = (ImageView) findViewById(R.id.iv_text_icon);
		mIconIcon = (ImageView) findViewById(R.id.iv_decoration_icon);
		mFilterText = (TextView) findViewById(R.id.tv_filter_text);
		mBgmText = (TextView) findViewById(R.id.tv_bgm_text);
		mTextText = (TextView) findViewById(R.id.tv_text_text);
		mIconText = (TextView) findViewById(R.id.tv_decoration_text);
		findViewById(R.id.tab_filter).setOnClickListener(this);
		findViewById(R.id.tab_bgm).setOnClickListener(this);
		findViewById(R.id.tab_text).setOnClickListener(this);
		findViewById(R.id.tab_decoration).setOnClickListener(this);

		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);
		mFilterView.setFilterSelectListener(this);
		mBgmView.setBgmSelectListener(this);
		mTextView.setTextSelectListener(this);
		mIconView.setIconSelectedListener(this);
		
		// Runs before the readiness check, so the panels and tab styles are set up even when the
		// setup below is abandoned.
		selectTab(0);

		Intent it = getIntent();
		focusRecommend = it.getBooleanExtra("key_focus_recommend", false);
		fromLoadFile = it.getBooleanExtra("key_from_load_file", false);
		startedBy = it.getIntExtra("key_started_by", 0);

		// When the manager is not ready, the activity stays open but skips dimension setup, buffer
		// allocation and surface setup. videoWidth then stays 0, which captureFrame checks before
		// drawing overlays.
		if (!editManager.isReady()) {
			Log.e("VideoRecord", "Manager is not prepared");
			Toast.makeText(this, "视频处理服务未就绪", Toast.LENGTH_SHORT).show();
			return;
		}

		// Rotation decides whether the recorded dimensions map directly or swapped. For example, a
		// 640-wide, 480-high recording at 90 degrees gives videoWidth 480 and videoHeight 640.
		int rotation = editManager.getCaptureOrientation();
		if (rotation == 0 || rotation == 180) {
			videoHeight = editManager.getRecordedHeight();
			videoWidth = editManager.getRecordedWidth();
		} else {
			// Rotated capture: swap width and height
			videoHeight = editManager.getRecordedWidth();
			videoWidth = editManager.getRecordedHeight();
		}
		// The fallbacks keep the aspect-ratio divisions in adjustPreviewSize and the buffer size
		// above zero.
		if (videoHeight == 0) {
			videoHeight = 640;
		}
		if (videoWidth == 0) {
			videoWidth = 480;
		}
		pixelBuffer = new byte[videoWidth * videoHeight * 4];

		// Must come after the dimension setup, because the fit calculation divides by videoWidth
		// and videoHeight.
		adjustPreviewSize();

		preview.getFreeLayout().setOnChildClickListener(this);

		editManager = VideoManager.getInstance();
		// Posted so the surface setup task runs on the UI thread after onCreate returns.
		preview.post(new PlayerSurfaceSetupTask(this));
	}

	/**
	 * Fits the preview into the visible window area after removing the bottom margin, the top bar,
	 * the status bar (48dp when its height is reported as 0) and a further 20dp, while keeping the
	 * video aspect ratio.
	 */
	private void adjustPreviewSize() {
		Window window = getWindow();
		Rect rect = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		Resources res = getResources();
		int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
		if (statusBarHeight == 0) {
			statusBarHeight = DisplayUtils.dpToPx(48);
		}
		int marginHeight = rect.bottom - rect.top
				- res.getDimensionPixelSize(R.dimen.xhalo_share_video_edit_video_margin_bottom)
				- res.getDimensionPixelSize(R.dimen.xhalo_topbar_height)
				- statusBarHeight - DisplayUtils.dpToPx(20);

		int maxWidth = rect.right - rect.left;
		int maxHeight = marginHeight;
		int w, h;
		// A video narrower in ratio than the space is limited by height, otherwise by width. For
		// example, 480x640 video in a 1080x1500 area gives 0.75 against 0.72, so w = 1080 and h =
		// 640*1080/480 = 1440. The integer division truncates.
		if (((float) videoWidth / videoHeight) < ((float) maxWidth / maxHeight)) {
			h = maxHeight;
			w = videoWidth * maxHeight / videoHeight;
		} else {
			w = maxWidth;
			h = videoHeight * maxWidth / videoWidth;
		}

		// Adjust preview size to fit video content
		ViewGroup.LayoutParams layout = preview.getLayoutParams();
		// Without existing layout params, the preview keeps whatever size the layout gives it.
		if (layout != null) {
			layout.width = w;
			layout.height = h;
			preview.setLayoutParams(layout);
		}

	}

	/**
	 * Back never closes the screen directly; the quit dialog decides.
	 */
	@Override
	public void onBackPressed() {
		showQuitDialog();
	}

	/**
	 * Button handling for the dialog is delegated to VideoEditBackListener, which holds a
	 * reference to this activity.
	 */
	public void showQuitDialog() {
		showCommonAlert(
				0,
				R.string.xhalo_community_mediashare_quit_edit_msg,
				R.string.xhalo_community_mediashare_quit_edit_stay,
				R.string.xhalo_community_mediashare_quit_edit_quit,
				new VideoEditBackListener(this));
	}

	/**
	 * Tabs 0 to 3 are filter, music, text and decoration, and exactly one panel is made visible.
	 * Reselecting the current tab does nothing. Any other value stores mSelectedTab and restyles
	 * every tab as unselected, without changing panel visibility.
	 */
	private void selectTab(int tab) {
		if (mSelectedTab != tab) {
			mSelectedTab = tab;
			if (tab == 0) {
				mFilterView.setVisibility(View.VISIBLE);
				mBgmView.setVisibility(View.GONE);
				mTextView.setVisibility(View.GONE);
				mIconView.setVisibility(View.GONE);
			} else if (tab == 1) {
				mFilterView.setVisibility(View.GONE);
				mBgmView.setVisibility(View.VISIBLE);
				mTextView.setVisibility(View.GONE);
				mIconView.setVisibility(View.GONE);
			} else if (tab == 2) {
				mFilterView.setVisibility(View.GONE);
				mBgmView.setVisibility(View.GONE);
				mTextView.setVisibility(View.VISIBLE);
				mIconView.setVisibility(View.GONE);
			} else if (tab == 3) {
				mFilterView.setVisibility(View.GONE);
				mBgmView.setVisibility(View.GONE);
				mTextView.setVisibility(View.GONE);
				mIconView.setVisibility(View.VISIBLE);
			}
			
			updateTabStyles();
		}
	}
	
	/**
	 * The selected tab gets the pressed icon and red label, and all other tabs get the normal icon
	 * and gray label.
	 */
	private void updateTabStyles() {
		mFilterIcon.setImageResource(mSelectedTab == 0 ? R.drawable.xhalo_ic_video_edit_filter_pressed : R.drawable.xhalo_ic_video_edit_filter_normal);
		mBgmIcon.setImageResource(mSelectedTab == 1 ? R.drawable.xhalo_ic_video_edit_music_pressed : R.drawable.xhalo_ic_video_edit_music_normal);
		mTextIcon.setImageResource(mSelectedTab == 2 ? R.drawable.xhalo_ic_video_edit_text_pressed : R.drawable.xhalo_ic_video_edit_text_normal);
		mIconIcon.setImageResource(mSelectedTab == 3 ? R.drawable.xhalo_ic_video_edit_decoration_pressed : R.drawable.xhalo_ic_video_edit_decoration_normal);
		Resources res = getResources();
		mFilterText.setTextColor(mSelectedTab == 0 ? res.getColor(R.color.xhalo_sharemedia_video_red) : res.getColor(R.color.xhalo_sharemedia_video_gray));
		mBgmText.setTextColor(mSelectedTab == 1 ? res.getColor(R.color.xhalo_sharemedia_video_red) : res.getColor(R.color.xhalo_sharemedia_video_gray));
		mTextText.setTextColor(mSelectedTab == 2 ? res.getColor(R.color.xhalo_sharemedia_video_red) : res.getColor(R.color.xhalo_sharemedia_video_gray));
		mIconText.setTextColor(mSelectedTab == 3 ? res.getColor(R.color.xhalo_sharemedia_video_red) : res.getColor(R.color.xhalo_sharemedia_video_gray));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tab_filter) {
			selectTab(0);
		} else if (id == R.id.tab_bgm) {
			selectTab(1);
		} else if (id == R.id.tab_text) {
			selectTab(2);
		} else if (id == R.id.tab_decoration) {
			selectTab(3);
		} else if (id == R.id.view_back) {
			showQuitDialog();
		} else if (id == R.id.btn_finish) {
			editManager.stopLoopPlayback();
			captureFrame();
			HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanFinishEdit", null, null);
		}
	}

	/**
	 * Releases the manager and finishes this screen, then launches publishing with the exported
	 * paths and the launch extras read in onCreate. finish() only requests closing, so the
	 * startActivity call below still runs from this context.
	 */
	final void startPublish(String outputFile, String previewFile) {
		editManager.stopLoopPlayback();
		editManager.release();
		finish();

		Intent publish = new Intent(this, MediaSharePublishActivity.class);
		publish.putExtra("key_video_path", outputFile);
		publish.putExtra("key_thumb_path", previewFile);
		publish.putExtra("key_focus_recommend", focusRecommend);
		publish.putExtra("key_started_by", startedBy);
		startActivity(publish);
	}
	
	/**
	 * Does nothing once the activity is finishing or destroyed. With no overlay nodes, the video
	 * is exported without a buffer. Otherwise the overlay layout is drawn at its on-screen size,
	 * scaled to the video size and copied into pixelBuffer.
	 */
	private void captureFrame() {
		if (isActivityDestroyed() || isFinishing()) return;
		
		showProgress(R.string.xhalo_community_dialog_please_wait);
		
		FreeLayout layout = preview.getFreeLayout();
		if (layout.getChildNodeCount() > 0) {
			// videoWidth is 0 only when onCreate returned before dimension setup.
			if (videoWidth == 0) {
				hideProgress();
				Toast.makeText(this, "视频处理服务未就绪", Toast.LENGTH_SHORT).show();
				return;
			}
			layout.clearActiveNode();
			Bitmap b = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
			if (b == null) {
				hideProgress();
				Toast.makeText(this, "内存不足，无法进行视频合成", Toast.LENGTH_SHORT).show();
				return;
			}
			Canvas canvas = new Canvas(b);
			layout.draw(canvas);
			// Scaling to exactly videoWidth x videoHeight makes the bitmap's byte count equal
			// pixelBuffer's length, and copyPixelsToBuffer needs the buffer to be at least that
			// large.
			b = Bitmap.createScaledBitmap(b, videoWidth, videoHeight, true);
			if (pixelBuffer == null) {
				pixelBuffer = new byte[videoWidth * videoHeight * 4];
			}
			b.copyPixelsToBuffer(ByteBuffer.wrap(pixelBuffer));
			exportVideo(true);
		} else {
			exportVideo(false);
		}
	}
	
	/**
	 * Names the output after the current time in milliseconds, inside the local video directory or
	 * the share directory when that returns null; time 12345 would give 12345.mp4. The flag
	 * decides whether pixelBuffer or null is handed to the manager.
	 */
	private void exportVideo(boolean export) {
		File dir = VideoFileUtils.newLocalVideoDir();
		if (dir == null) {
			dir = VideoFileUtils.getShareVideoDir(getApplicationContext());
		}
		long time = System.currentTimeMillis();
		String outputFile = new File(dir, String.valueOf(time) + ".mp4")
				.getAbsolutePath();
		editManager.exportVideo(outputFile, export ? pixelBuffer : null,
				new VideoExportCallback(this, outputFile, dir, time));
	}

	/**
	 * A null item removes the effect without any progress dialog. Any other item reports its order
	 * as the analytics type, shows progress and passes a SettingsCallback to setEffect.
	 */
	@Override
	public void onFilterSelected(FilterSelectView.FilterItem item) {
		if (item == null) {
			editManager.removeEffect();
		} else {
			Property extras = new Property();
			extras.putString("type", String.valueOf(item.order));
			HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanAddFilter", null, extras);
			
			showProgress(R.string.xhalo_community_dialog_please_wait);
			editManager.setEffect(item.filterId, new SettingsCallback(this));
		}
	}

	@Override
	public void onBgmSelected(BgmSelectView.BgmItem item) {
		// Music volume is the complement of the panel balance, so balance 30 gives volume 70. A
		// null musicFile removes the music. Otherwise the file goes to prepareBgm, and
		// UnpackCallback receives that volume.
		int volume = 100 - mBgmView.getBalance();
		if (item.musicFile == null) {
			editManager.removeMusic();
		} else {
			Property extras = new Property();
			extras.putString("type", String.valueOf(item.bgmId));
			HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanAddMusic", null, extras);
			
			showProgress(R.string.xhalo_community_dialog_please_wait);
			VideoFileUtils.prepareBgm(getApplicationContext(), item.musicFile,
					new UnpackCallback(this, volume));
		}
	}

	/**
	 * Uses the same inversion as onBgmSelected: balance 100 sets the music ratio to 0.
	 */
	@Override
	public void onBalanceChanged(int balance) {
		editManager.setMusicRatio(100 - balance);
	}

	@Override
	public void onOriginalToggled(boolean enabled) {
		editManager.setOriginalSoundEnabled(enabled);
	}

	@Override
	public void onTextSelected(int type) {
		View view = mTextView.createBanner(type);
		preview.addOverlay(view);
		
		Property extras = new Property();
		// The analytics type is 1-based, so banner type 0 is reported as "1".
		extras.putString("type", String.valueOf(type + 1));
		HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanAddText", null, extras);
	}

	/**
	 * Only text banners respond to taps. The banner is remembered in mCurrBanner, and this
	 * activity is registered through FloatingEditActivity's static setter before the editor starts
	 * with the banner's current text.
	 */
	@Override
	public void onChildClick(View child) {
		if (child instanceof TextBannerView) {
			mCurrBanner = (TextBannerView) child;

			String text = mCurrBanner.getText();
			FloatingEditActivity.setTextListener(this);
			Intent it = new Intent(this, FloatingEditActivity.class);
			it.putExtra("key_text", text);
			startActivity(it);
		}
	}

	/**
	 * Applies edited text to the banner tapped last. It is ignored when the activity is finishing
	 * or destroyed, or when no banner has been tapped.
	 */
	@Override
	public void onTextUpdated(String text) {
		if (isActivityDestroyed() || isFinishing()) return;

		if (mCurrBanner != null) {
			mCurrBanner.setText(text);
		}
	}

	/**
	 * Adds the chosen sticker as a preview overlay and reports id + 1 as the analytics type.
	 */
	@Override
	public void onIconSelected(int id) {
		View view = mIconView.createIconView(id);
		preview.addOverlay(view);
		
		Property extras = new Property();
		extras.putString("type", String.valueOf(id + 1));
		HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "KankanAddPaster", null, extras);
	}

}
