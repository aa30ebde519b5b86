/*
 * Shows the converted slides of one PPT in a paging image viewer and keeps a mode number that
 * links paging to remote presenting. newInstance packs the PPT info, room id, control id and mode
 * into arguments. onCreateView reads them back, then either queries page URLs through loadPages
 * or, if pptUrls already has entries, builds the pager at once with setupPager. startPresenting,
 * startFollowing, setFreeMode and setLocalMode switch the mode, and dragging a page turns
 * following into free mode. reportPage only sends pages while presenting with the heartbeat on,
 * and exitPresentation, stopPresentation and removeFragment undo remote state, orientation and the
 * host activity's views.
 */
package com.yy.iheima.ppt;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.chatroom.ChatRoomActivity;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.touchimagepager.gallerywidget.FilePagerAdapterV2;
import com.yy.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;
import com.yy.iheima.widget.touchimagepager.gallerywidget.IDataControl;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import com.yy.sdk.module.ppt.PptStatusListener;
import com.yy.sdk.module.ppt.StorePptInfo;
import com.yy.sdk.outlet.PptRemoteHelper;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.DensityUtil;
import com.yy.sdk.util.HandlerUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class PptPlayFragment extends BaseFragment implements View.OnClickListener {
	final static String TAG = PptPlayFragment.class.getSimpleName();

	/**
	 * One pager entry: path, remote URL, thumbnail URL and a local flag. The Parcel constructor
	 * must read the fields in the same order writeToParcel writes them.
	 */
	static class GeneralItem implements Parcelable {
		private String mPath;
		private String mUrl;
		private String mThumbUrl;
		private boolean isLocal = false;

		public GeneralItem() {
		}

		public GeneralItem(Parcel p) {
			mPath = p.readString();
			mUrl = p.readString();
			mThumbUrl = p.readString();
			// The flag is sent as an int; 1 reads back as true and any other value as false.
			isLocal = p.readInt() == 1;
		}

		public boolean isLocal() {
			return isLocal;
		}

		public void setLocal(boolean local) {
			isLocal = local;
		}

		public String getmThumbUrl() {
			return mThumbUrl;
		}

		public void setmThumbUrl(String mThumbUrl) {
			this.mThumbUrl = mThumbUrl;
		}

		public String getmUrl() {
			return mUrl;
		}

		public void setmUrl(String mUrl) {
			this.mUrl = mUrl;
		}

		public String getmPath() {
			return mPath;
		}

		public void setmPath(String mPath) {
			this.mPath = mPath;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mPath);
			dest.writeString(mUrl);
			dest.writeString(mThumbUrl);
			dest.writeInt(isLocal ? 1 : 0);
		}

		public static final Creator<GeneralItem> CREATOR = new GeneralItemCreator();
	}

	/**
	 * Adapts a list of GeneralItem to IDataControl for FilePagerAdapterV2. Each per-position
	 * getter returns null, or DIRECTION.IN, when the list is null or the index is not below its
	 * size.
	 */
	private static class ItemDataControl implements IDataControl {
		/**
		 * The constructor replaces this initial list with its argument, which may be null;
		 * getCount then reports 0.
		 */
		List<GeneralItem> items = new ArrayList<GeneralItem>();

		private Context context;

		private ItemDataControl(List<GeneralItem> items, Context context) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return !isValidIndex(position) ? null : items.get(position);
		}

		@Override
		public String getThumbUrl(int position) {
			return !isValidIndex(position) ? null : items.get(position).getmThumbUrl();
		}

		@Override
		public String getUrl(int position) {
			return !isValidIndex(position) ? null : items.get(position).getmUrl();
		}

		@Override
		public String getPath(int position) {
			return !isValidIndex(position) ? null : items.get(position).getmPath();
		}

		@Override
		public DIRECTION getDirection(int position) {
			// Local items map to OUT and remote ones to IN. setupPager marks every item non-local,
			// so its pages report IN.
			return !isValidIndex(position) ? DIRECTION.IN : (items.get(position).isLocal ? DIRECTION.OUT : DIRECTION.IN);
		}

		/** PPT pages carry no lock. */
		@Override
		public boolean isLockVisible(int position) {
			return false;
		}

		/**
		 * Compares the index with the list size: with 3 items, indexes 0 to 2 pass and 3 fails.
		 */
		private boolean isValidIndex(int index) {
			return items != null && index < items.size();
		}

	}

	/**
	 * One URL per slide. If this already has entries when onCreateView runs, the remote query is
	 * skipped. setupPager wraps each entry in a pager item, and preloadPages uses its size as the
	 * page count.
	 */
	List<String> pptUrls = new ArrayList<String>();

	StorePptInfo pptInfo;

	GalleryViewPager pager;
	View activityTopBar;
	RelativeLayout topBar;
	ImageView closeButton;
	ImageView fullscreenButton;
	private ImageButton forwardButton;
	private ImageButton backButton;
	private TextView followButton;
	private TextView modeText; // used to show current mode
	ProgressBar downloadProgress;
	// Counter numbers
	private TextView titleText;
	TextView warnText;
	TextView userCountText;

	/**
	 * Null until setupPager runs; updateCounter checks for that.
	 */
	IDataControl dataControl;

	/**
	 * Null until setupPager and again after onDestroyView. onClick, updateSlideButtons and
	 * preloadPages use it without a null check, so they assume the pager has been built.
	 */
	private FilePagerAdapterV2 adapter;

	/**
	 * Set by exitPresentation just before the fragment removes itself. It is saved so that a
	 * recreated fragment skips loading, hides the PPT view in onStart and lets the back key pass.
	 */
	boolean callFinishSelf;

	/**
	 * OrientationEventListener, receiving all phone device rotation event
	 */
	OrientationEventListener orientationListener;

	private ViewPager.OnPageChangeListener pageChangeListener = new PptPageChangeListener(this);
	/**
	 * Attached to each page's image view in choosePage.
	 */
	private SubsamplingScaleImageView.OnImageSizeManualChangeListener imageSizeListener = new ContactListManager(this);
	// for remote communication
	// 1 local, 2 presenting, 3 following, 4 free
	int mode;
	private long roomId;
	/**
	 * Comes from the eventId passed to newInstance. A value of 0 makes startFollowing and
	 * leavePresentation skip their remote calls.
	 */
	long pptCtrlId;
	/**
	 * Registered for the room in leavePresentation; stopPresentation replaces it with null.
	 */
	private PptStatusListener pptListener = new PptStatusCallback(this);
	/**
	 * Passed to each requestPptWithCallback call made on start, follow and stop.
	 */
	private ServiceCallback3 serviceListener = new SubscribeCtrlCallback(this);

	// for heartbeat task
	private boolean heartbeatRunning = false;
	Handler handler = HandlerUtils.getHandler();

	/**
	 * Flipped by the fullscreen button. It chooses the requested orientation, and while it is
	 * false the host's top bar moves together with the fragment's own bar.
	 */
	boolean fullscreen;
	/**
	 * Started by startHeartbeat and removed by stopHeartbeat; while an activity is attached it
	 * keeps reposting itself every 2 s.
	 */
	Runnable heartbeatTask = new HeartbeatTask(this);

	/**
	 * These keys are the ones onCreateView reads back; eventId is stored as the PPT control id.
	 */
	public static PptPlayFragment newInstance(StorePptInfo p, long roomId, long eventId, int mode) {
		PptPlayFragment f = new PptPlayFragment();
		Bundle args = new Bundle();
		args.putParcelable("mPptInfo", p);
		args.putLong("mRoomId", roomId);
		args.putLong("mPptCtrlId", eventId);
		args.putInt("mMode", mode);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so that toggleTopBar, orientation changes and removeFragment can animate or hide
		// the host's own top bar; it stays null under any other host.
		if (getActivity() instanceof ChatRoomActivity) {
			activityTopBar = ((ChatRoomActivity) getActivity()).getTopBar();
		}

		// With no saved state the flag resets, so a new fragment always loads its pages.
		if (savedInstanceState != null) {
			callFinishSelf = savedInstanceState.getBoolean("mIfCallFinishSelf", false);
		} else {
			callFinishSelf = false;
		}

		View rootView = inflater.inflate(R.layout.fragment_ppt_play, null);

		downloadProgress = (ProgressBar) rootView.findViewById(R.id.download_progressbar);
		pager = (GalleryViewPager) rootView.findViewById(R.id.iv_image_viewer);
		followButton = ((TextView) rootView.findViewById(R.id.tv_ppt_follow));
		titleText = (TextView) rootView.findViewById(R.id.tv_ppt_title);
		fullscreenButton = ((ImageView) rootView.findViewById(R.id.iv_ppt_fullscreen));
		closeButton = (ImageView) rootView.findViewById(R.id.iv_ppt_close);
		topBar = (RelativeLayout) rootView.findViewById(R.id.rl_album_topbar);
		modeText = (TextView) rootView.findViewById(R.id.tv_mode);
		warnText = (TextView) rootView.findViewById(R.id.tv_warn);
		userCountText = (TextView) rootView.findViewById(R.id.tv_user_count);

		followButton.setOnClickListener(this);
		fullscreenButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		forwardButton = (ImageButton) rootView.findViewById(R.id.ib_forward);
		backButton = (ImageButton) rootView.findViewById(R.id.ib_back);
		forwardButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		Bundle arg = getArguments();
		pptInfo = (StorePptInfo) arg.getParcelable("mPptInfo");
		roomId = arg.getLong("mRoomId");
		pptCtrlId = arg.getLong("mPptCtrlId");
		mode = arg.getInt("mMode");

		// A fragment restored after it had removed itself does no loading or mode setup.
		if (!callFinishSelf) {
			// Fields outlive onDestroyView, so a rebuilt view reuses URLs that were already
			// fetched and does not query again.
			if (pptUrls.isEmpty()) {
				loadPages();
			} else {
				setupPager();
			}

			if (mode == 1) {
				setLocalMode();
			}
		}

		// A new listener is made on each view creation, and onDestroyView disables it.
		initOrientationListener();
		return rootView;
	}

	@Override
	public void onServiceBound() {
		super.onServiceBound();
	}

	/**
	 * Detaching the adapter lets the pager drop its page views. orientationListener is never null
	 * here, because onCreateView always creates it.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		BaseLogger.debug(TAG, "onDestroyView");
		orientationListener.disable();

		if (pager != null) {
			pager.setAdapter(null);
		}

		if (adapter != null) {
			adapter = null;
		}
	}

	/**
	 * A normal start shows the PPT area in the chat room; a fragment restored after self-removal
	 * asks the host to hide it.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (getActivity() instanceof ChatRoomActivity) {
			final ChatRoomActivity a = (ChatRoomActivity) getActivity();
			if (!callFinishSelf) {
				a.setPptViewVisibility(View.VISIBLE, false);
			} else {
				a.setPptViewVisibility(View.GONE, true);
			}
		}
	}

	/**
	 * Without force, a presenter (mode 2) gets a confirm dialog and ConfirmClickListener handles
	 * the answer. Every other case stops remote state, hides the keyboard and progress, marks the
	 * fragment finished and removes it. The method does nothing once the fragment is detached.
	 */
	public void exitPresentation(boolean force) {
		final BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null)
			return;
		if (!force && mode == 2) {
			activity.showConfirmDialog(R.string.info, R.string.ppt_exit_sel, R.string.ppt_exit_confirm, R.string.ppt_continue_display,
					new ConfirmClickListener(this, activity));
		} else {
			stopPresentation();
			activity.hideKeyboard(activity.getWindow().getDecorView());
			activity.hideProgress();
			// Set before removal so that a state save during removal records it.
			callFinishSelf = true;
			removeFragment();
		}
	}

	/**
	 * The slide buttons are matched by id and return early. Follow, fullscreen and close are
	 * compared by identity, and a tap on a page view toggles the top bar.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_forward: {
			// The check compares with getCount(), and ViewPager limits any index past the end to
			// the last page.
			if (pager.getCurrentItem() < adapter.getCount()) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
			return;
		}

		case R.id.ib_back: {
			if (pager.getCurrentItem() > 0) {
				pager.setCurrentItem(pager.getCurrentItem() - 1, true);
			}
			return;
		}

		default:
		}

		if (v == followButton) {
			// The follow button only acts in free mode; setFreeMode shows it and startFollowing
			// hides it.
			if (mode == 4) {
				startFollowing();
			}
		} else if (v == fullscreenButton) {
			// Sensor events are stopped so they cannot change the orientation forced below. In
			// this class the listener is only enabled again when the view is rebuilt.
			orientationListener.disable();
			fullscreen = !fullscreen;
			final Activity a = getActivity();

			if (fullscreen) {
				closeButton.setVisibility(View.GONE);
				fullscreenButton.setImageResource(R.drawable.btn_ppt_nfullscreen);
				a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				closeButton.setVisibility(View.VISIBLE);
				fullscreenButton.setImageResource(R.drawable.btn_ppt_fullscreen);
				a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// Window flags and the chat room's fullscreen state follow the new value together.
			setFullscreenFlags(fullscreen);
			setChatRoomVisible(fullscreen);
			// Removing any pending run first means only one hide is scheduled, 3 s after the
			// latest toggle.
			uiHandler.removeCallbacks(hideControlsTask);
			uiHandler.postDelayed(hideControlsTask, 3000L);
		} else if (v == closeButton) {
			exitPresentation(false);
			return;
		}

		// Page views are handed this fragment as their click listener by the adapter, so a tap on
		// a slide arrives here.
		if (v instanceof SubsamplingScaleImageView) {// toggle topbar
			toggleTopBar();
		}

	}

	/**
	 * Flips the fragment's top bar. When not fullscreen it also moves the host's bar the same way,
	 * but hides that bar only if it is currently visible. Needs an attached activity.
	 */
	final void toggleTopBar() {
		final Activity a = getActivity();
		if (a != null) {
			if (topBar.getVisibility() == View.VISIBLE) {
				hideTopBar(a);
				if (!fullscreen) {
					if (activityTopBar != null && activityTopBar.getVisibility() == View.VISIBLE) {
						hideActivityTopBar(a);
					}
				}
			} else {
				showTopBar(a);
				if (!fullscreen) {
					if (activityTopBar != null) {
						showActivityTopBar(a);
					}
				}
			}
		}

	}

	/**
	 * clearAnimation first drops any show animation still running, so the hide starts from a
	 * settled state.
	 */
	private void hideTopBar(Activity a) {
		topBar.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(a, R.anim.push_down_out);
		anim.setAnimationListener(new PhotoSourceClickListener(this));
		topBar.startAnimation(anim);
	}

	private void showTopBar(Activity a) {
		topBar.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(a, R.anim.push_up_in_and_out);
		anim.setAnimationListener(new ContactSyncConfirmListener(this));
		topBar.startAnimation(anim);
	}

	/**
	 * Back is consumed only while the fragment is visible and not already finished. It takes the
	 * same confirmation path as the close button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isVisible() && !callFinishSelf) {
			exitPresentation(false);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps the display rotation to an ActivityInfo orientation and uses the current width and
	 * height to tell which orientation is natural. Rotation 90 at 1920x1080 means a
	 * portrait-natural device turned sideways, giving LANDSCAPE. Rotation 90 at 1080x1920 takes
	 * the landscape-natural branch and gives PORTRAIT.
	 */
	private int getScreenOrientation(Activity a) {
		@SuppressWarnings("deprecation")
		Display display = a.getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int orientation;
		// if the device's natural orientation is portrait:
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width
				|| (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				BaseLogger.error(TAG, "Unknown screen orientation. Defaulting to " + "portrait.");
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		} else { // if the device's natural orientation is landscape or if the device is square:
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;

			default:
				BaseLogger.error(TAG, "Unknown screen orientation. Defaulting to " + "landscape.");
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}

		return orientation;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		final Activity a = getActivity();
		if (a != null) {
			int o = getScreenOrientation(a);

			BaseLogger.info(TAG, "onConfigurationChanged:" + newConfig.orientation + ", curOrien:" + o);

			// getScreenOrientation only returns the four plain and reverse values; the sensor and
			// user variants are accepted here as well.
			if (o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
					|| o == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
					|| o == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {

				// In landscape, the mode and user-count labels become 24 dp wide columns set 10 dp
				// in from the left and right edges.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dip2px(a, 24.0F),
						FrameLayout.LayoutParams.MATCH_PARENT);
				params.leftMargin = DensityUtil.dip2px(a, 10.0F);
				params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				modeText.setLayoutParams(params);

				params = new FrameLayout.LayoutParams(DensityUtil.dip2px(a, 24.0F), FrameLayout.LayoutParams.MATCH_PARENT);
				params.rightMargin = DensityUtil.dip2px(a, 10.0F);
				params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				userCountText.setLayoutParams(params);
				if (activityTopBar != null) {
					activityTopBar.clearAnimation();
					// The host bar's running animation is cleared before it is hidden, so the bar
					// stays hidden in landscape.
					activityTopBar.setVisibility(View.INVISIBLE);
				}
			} else if (o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					|| o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
					|| o == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
					|| o == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(a, 24.0F));
				params.topMargin = DensityUtil.dip2px(a, 50.0F);
				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				modeText.setLayoutParams(params);

				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(a, 24.0F));
				params.bottomMargin = DensityUtil.dip2px(a, 66.0F);
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				userCountText.setLayoutParams(params);

				// Back in portrait, the page zoom is reset.
				pager.imageView.resetScale();
			}

		}
	}

	/**
	 * PinCodeListener receives the conversion query result; pptInfo must already be set, because
	 * its pptId is read directly.
	 */
	final void loadPages() {
		PptHelper.queryPptConverted(pptInfo.pptId, new PinCodeListener(this));
	}

	/**
	 * Does nothing without pptInfo or an attached activity. It wraps each URL as a remote item,
	 * wires the adapter callbacks, shows page 0 with its slide buttons, then toggles the top bar
	 * from whatever state it is in.
	 */
	final void setupPager() {
		if (pptInfo != null) {
			final Activity a = getActivity();
			if (a != null) {
				List<GeneralItem> items = new ArrayList<GeneralItem>();
				for (String url : pptUrls) {
					GeneralItem item = new GeneralItem();
					item.setmUrl(url);
					item.setLocal(false);
					items.add(item);
				}
				dataControl = new ItemDataControl(items, a.getApplicationContext());
				adapter = new FilePagerAdapterV2(a, this, dataControl);
				adapter.callback = new RebindSendCallback(this);
				adapter.setPageSelectedListener(new PageItemListener(this));
				adapter.setLoadCallback(new PhoneCheckCallback(this));

				pager.setOnPageChangeListener(pageChangeListener);
				pager.setAdapter(adapter);
				pager.setCurrentItem(0);
				updateSlideButtons(a, 0);
				toggleTopBar();
			}
		}
	}

	/**
	 * Finds the page view by the tag "ftiv_" plus the position, for example ftiv_2 for page 2. Any
	 * exception during the lookup or cast is treated as no view, and then nothing is shown.
	 */
	final void choosePage(int position) {
		FileTouchImageView image;
		try {
			image = (FileTouchImageView) pager.findViewWithTag("ftiv_" + position);
		} catch (Exception e) {
			e.printStackTrace();
			image = null;
		}
		BaseLogger.debug(TAG, "choosePage  position = " + position + "  view = null?" + (image == null));
		if (image != null) {
			adapter.showImage(image, position);
			// The size-change listener is attached each time a page is shown, so newly created
			// page views get it too.
			image.getImageView().setOnImageSizeManualChangeListener(imageSizeListener);
		}
	}

	/**
	 * Shows the one-based page count: position 0 of 5 pages displays 1/5.
	 */
	final void updateCounter(int position) {
		if (dataControl == null)
			return;
		if (position >= 0 && position <= dataControl.getCount()) {
			if (titleText != null) {
				titleText.setText((position + 1) + "/" + dataControl.getCount());
			}
		}
	}

	/**
	 * Only following mode reacts to a manual drag, by switching to free mode; other modes keep
	 * paging locally.
	 */
	final void onPageDragStart() {
		if (mode == 3) {
			setFreeMode();
		}
	}

	/**
	 * Sets presenting mode, sends request 1 and leavePpt for the control, then starts the
	 * heartbeat. Remote failures are only logged, and the heartbeat starts either way.
	 */
	final void startPresenting() {
		mode = 2;
		modeText.setText(R.string.ppt_present_mode);

		try {
			PptRemoteHelper.requestPptWithCallback(pptCtrlId, 1, serviceListener);
			PptRemoteHelper.leavePpt(pptCtrlId);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		startHeartbeat();
	}

	private void setLocalMode() {
		mode = 1;
		modeText.setText(R.string.ppt_local_mode);
	}

	/**
	 * Sends the same remote calls as startPresenting but starts no heartbeat, and it skips them
	 * when pptCtrlId is 0.
	 */
	final void startFollowing() {
		mode = 3;
		modeText.setText(R.string.ppt_follow_mode);
		followButton.setVisibility(View.GONE);

		if (pptCtrlId != 0) {
			try {
				PptRemoteHelper.requestPptWithCallback(pptCtrlId, 1, serviceListener);
				PptRemoteHelper.leavePpt(pptCtrlId);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	private void setFreeMode() {
		mode = 4;
		modeText.setText(R.string.ppt_free_mode);
		followButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Needs pptInfo for its id and theme; CreateCtrlCallback receives the result.
	 */
	final void joinPresentation() {
		try {
			PptRemoteHelper.joinPptWithCallback(roomId, pptInfo.pptId, pptInfo.theme, new CreateCtrlCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns for modes 0 and 1. Otherwise it registers pptListener for the room and leaves the
	 * control if there is one. A presenter then registers GetPptInfoCallback, and any other mode
	 * goes back to following.
	 */
	final void leavePresentation() {
		if (mode == 0 || mode == 1) {
			return;
		}

		try {
			PptManager.getInstance().registerStatusListener(roomId, pptListener);
			if (pptCtrlId != 0) {
				PptRemoteHelper.leavePpt(pptCtrlId);
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		if (mode == 2) {
			try {
				PptRemoteHelper.registerPptListener(roomId, new GetPptInfoCallback(this));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		} else {
			startFollowing();
		}
	}

	/**
	 * Returns for modes 0 and 1. Stopping the heartbeat first ends page reports before request 0
	 * is sent. The room's status listener is then cleared, and a presenter also calls bindPpt.
	 */
	final void stopPresentation() {
		if (mode == 0 || mode == 1) {
			return;
		}

		stopHeartbeat();
		try {
			PptRemoteHelper.requestPptWithCallback(pptCtrlId, 0, serviceListener);
			PptManager.getInstance().registerStatusListener(roomId, (PptStatusListener) null);
			if (mode == 2) {
				PptRemoteHelper.bindPpt(roomId, pptCtrlId);
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a presenter with a running heartbeat sends its page, so page changes while following or
	 * free stay local.
	 */
	final void reportPage(int newPageNum) {
		if (mode == 2 && heartbeatRunning) {
			try {
				PptRemoteHelper.startPptWithCallback(pptCtrlId, 2, newPageNum, new UpdateCtrlCallback(this));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The flag is set before posting, so reportPage works at once, and post runs the first beat on
	 * the handler right away.
	 */
	private void startHeartbeat() {
		heartbeatRunning = true;
		handler.post(heartbeatTask);
	}

	/**
	 * Clears the flag that reportPage checks and removes any pending beat.
	 */
	private void stopHeartbeat() {
		heartbeatRunning = false;
		handler.removeCallbacks(heartbeatTask);
	}

	private void setChatRoomVisible(boolean visible) {
		if (getActivity() instanceof ChatRoomActivity) {
			((ChatRoomActivity) getActivity()).setPptFullscreen(visible);
		}
	}

	/**
	 * Disables orientation events and settles the host top bar's animation. Then, if attached, it
	 * forces portrait, leaves the chat room's fullscreen state and asks the chat room to remove
	 * this fragment.
	 */
	public void removeFragment() {
		orientationListener.disable();

		if (activityTopBar != null) {
			Animation anim = activityTopBar.getAnimation();
			if (anim != null) {
				anim.cancel();
			}
			activityTopBar.clearAnimation();
		}

		final Activity activity = getActivity();
		if (activity != null) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setChatRoomVisible(false);
			if (activity instanceof ChatRoomActivity) {
				((ChatRoomActivity) getActivity()).removePptFragment();
			}
			BaseLogger.debug(TAG, "removeFragment");
		}
	}

	private void hideActivityTopBar(Activity a) {
		activityTopBar.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(a, R.anim.tobar_push_out);
		anim.setAnimationListener(new TopBarHideListener(this));
		activityTopBar.startAnimation(anim);
	}

	private void showActivityTopBar(Activity a) {
		activityTopBar.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(a, R.anim.topbar_push_in);
		anim.setAnimationListener(new BackgroundTouchListener(this));
		activityTopBar.startAnimation(anim);
	}

	/**
	 * Sets exactly one of FULLSCREEN and FORCE_NOT_FULLSCREEN and clears the other one.
	 */
	private void setFullscreenFlags(boolean fullscreen) {
		final Activity a = getActivity();
		if (a != null) {
			if (fullscreen) {
				a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}
	}

	/**
	 * Skipped while following. Forward fades in unless on the last page, and back unless on the
	 * first: with 5 pages, position 0 shows only forward, 4 only back, and 2 both.
	 */
	void updateSlideButtons(Activity a, int position) {
		if (mode == 3) {
			return;
		}

		BaseLogger.debug(TAG, "showImageSlideButton c:" + position + " t:" + adapter.getCount());
		forwardButton.clearAnimation();
		if (position >= 0 && position < adapter.getCount() - 1) {
			fadeInButton(a, forwardButton);
		}
		backButton.clearAnimation();
		if (adapter.getCount() - 1 >= position && position > 0) {
			fadeInButton(a, backButton);
		}
	}

	/**
	 * Plays the fade animation on the button; LoginResultCallback gets both this fragment and the
	 * view.
	 */
	private void fadeInButton(Activity a, View v) {
		Animation anim = AnimationUtils.loadAnimation(a, R.anim.view_fade_in_and_out);
		anim.setAnimationListener(new LoginResultCallback(this, v));
		v.startAnimation(anim);
	}

	/**
	 * The key is written only when true; when it is absent, onCreateView reads the default of
	 * false.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (callFinishSelf) {
			outState.putBoolean("mIfCallFinishSelf", callFinishSelf);
			BaseLogger.debug("yymeet-lifecycle", "Enter PptPlayFragment#onSaveInstanceStates");
		}
	}

	/**
	 * ContactReader receives this fragment and its activity, and is enabled straight away.
	 */
	private void initOrientationListener() {
		orientationListener = new ContactReader(this, getActivity());
		orientationListener.enable();
	}

	/**
	 * Preloads up to three pages ahead, each only if its index is below size minus 1. With 6 URLs
	 * at position 2, pages 3 and 4 load but page 5 does not.
	 */
	void preloadPages(int position) {
		if (position + 1 < pptUrls.size() - 1) {
			adapter.preloadImage(position + 1);
		}

		if (position + 2 < pptUrls.size() - 1) {
			adapter.preloadImage(position + 2);
		}

		if (position + 3 < pptUrls.size() - 1) {
			adapter.preloadImage(position + 3);
		}
	}

	/**
	 * Posted 3 s after a fullscreen toggle in onClick.
	 */
	private Runnable hideControlsTask = new HideControlsTask(this);
}
