package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.community.mediashare.CommunityMediaShareActivity;
import sg.bigo.xhalo.iheima.community.mediashare.VideoRecordActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;
import sg.bigo.xhalo.iheima.community.mediashare.player.VideoPlayingView;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;

/**
 * Personal video page for one profile, with a posts tab (currentTab 0) and a likes tab (currentTab
 * 1) sharing one list, adapter and footer.
 */
public class VideoCommunityPersonalPageFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> {
	static final String TAG = VideoCommunityPersonalPageFragment.class.getSimpleName();

	View footerMsgView, mySimpleNoneView, myLikeNoneView, otherSimpleNoneView, otherLikeNoneView;
	private int firstVisiblePos;
	/**
	 * Per-tab paging cursors; the footer retry and scroll-to-end loading resume from these.
	 */
	long postsCursor, likesCursor;

	private ListView listView;
	PersonalPageAdapter adapter;
	private RadioGroup tabGroup;
	RadioButton postsTabButton, likesTabButton;
	private TextView recordNowButton, findNowButton;

	String nickName, sex, birthday, city, homeTown, selfIntro;
	int focusNums, fansNums, videoNums, validVideoNums, likeNums;
	PersonalPageContactModel profile;

	View loadingView;
	PullToRefreshListView pullToRefresh;

	private File tempPhotoFile;

	boolean postsLoading = false;
	/**
	 * Per-tab "request in flight" flags: set by loadPosts and cleared by finishLoading, so they
	 * gate duplicate requests rather than record completed loads.
	 */
	boolean postsHasLoaded = false, likesHasLoaded = false;

	byte currentTab = 0;

	private int lastVisiblePos = 0;
	List<VideoPost> posts = new ArrayList<VideoPost>(), likedPosts = new ArrayList<VideoPost>();

	/**
	 * Returns the follow flag, not the list scroll state.
	 */
	public boolean isScrolling() {
		return following;
	}

	boolean pendingRequest = false;
	boolean postsNoMore = false, likesNoMore = false;

	boolean following = false;
	private boolean resumed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_DELETE_FOLLOW");
		intentFilter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_VIDEO_DELETED");
		intentFilter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH");
		intentFilter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED");
		try {
			// The receiver stays registered until onDestroy; a failure here is only logged.
			getActivity().registerReceiver(updateReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BroadcastReceiver updateReceiver = new VideoChangeReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xhalo_fragment_video_community_personal_page, container, false);

		pullToRefresh = (PullToRefreshListView) view.findViewById(R.id.personal_page_pull);
		pullToRefresh.setOnRefreshListener(this);

		listView = pullToRefresh.getRefreshableView();

		View headerView = View.inflate(getActivity(), R.layout.xhalo_layout_video_community_personal_page_header, null);
		tabGroup = (RadioGroup) headerView.findViewById(R.id.rg_radiogroup);
		postsTabButton = (RadioButton) headerView.findViewById(R.id.rb_sample);
		likesTabButton = (RadioButton) headerView.findViewById(R.id.rb_like);
		tabGroup.check(R.id.rb_sample);
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

		// Without a profile no view is returned, and none of the list, footer or adapter fields
		// are set, so later callbacks that use them need a profile to have been set first.
		if (profile == null) {
			view = null;
		} else {
			if (profile.isMyself()) {
				following = false;
			} else {
				following = false;
			}

			listView.addHeaderView(headerView);

			View footerView = View.inflate(getActivity(), R.layout.xhalo_layout_video_community_list_footer, null);
			loadingView = footerView.findViewById(R.id.ll_video_footer_loading);
			footerMsgView = footerView.findViewById(R.id.ll_video_footer_msg);
			mySimpleNoneView = footerView.findViewById(R.id.ll_my_simple_none);
			myLikeNoneView = footerView.findViewById(R.id.ll_my_like_none);
			otherSimpleNoneView = footerView.findViewById(R.id.ll_other_simple_none);
			otherLikeNoneView = footerView.findViewById(R.id.ll_other_like_none);

			footerMsgView.setOnClickListener(this);
			recordNowButton = (TextView) footerView.findViewById(R.id.tv_simple_record_rightnow);
			recordNowButton.setOnClickListener(this);
			findNowButton = (TextView) footerView.findViewById(R.id.tv_like_find_rightnow);
			findNowButton.setOnClickListener(this);

			listView.addFooterView(footerView);

			listView.setVerticalScrollBarEnabled(false);
			listView.setHeaderDividersEnabled(false);
			listView.setFooterDividersEnabled(false);

			ViewCompat.setOverScrollMode(listView, ViewCompat.OVER_SCROLL_NEVER);

			adapter = new PersonalPageAdapter(getActivity());

			listView.setOnScrollListener(this);

			listView.setAdapter(adapter);

			// The temp photo goes on external storage when it is mounted, otherwise into
			// app-private files; capture, gallery copy and crop all share this one file.
			if ("mounted".equals(Environment.getExternalStorageState())) {
				tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
			} else {
				tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
			}
		}

		return view;
	}

	/**
	 * Switches to the posts tab. If nothing is cached and no request is running, it loads from
	 * cursor 0; otherwise the footer spinner or the empty state shows.
	 */
	final void showPostsTab() {
		// Playback is stopped only on a real tab change, not when the same tab is reselected.
		if (this.currentTab != 0) {
			VideoPlayingView.stopCurrent();
		}
		this.currentTab = 0;
		resetListView();
		adapter.setData(posts);
		adapter.notifyDataSetChanged();
		if (posts.size() == 0 && !postsNoMore) {
			if (!postsHasLoaded) {
				loadPosts(0, false, false);
			} else {
				loadingView.setVisibility(View.VISIBLE);
			}
		} else {
			if (postsNoMore) {
				loadingView.setVisibility(View.GONE);
				if (posts.size() == 0) {
					showEmptyState(currentTab);
				}
			} else {
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Unlike showPostsTab, the adapter is swapped only when liked posts exist, so an empty likes
	 * tab shows the old data until a load or the empty state replaces it.
	 */
	final void showLikesTab() {
		if (currentTab != 1) {
			VideoPlayingView.stopCurrent();
		}
		this.currentTab = 1;
		if (likedPosts.size() != 0) {
			resetListView();
			adapter.setData(likedPosts);
			adapter.notifyDataSetChanged();
		}
		if (likedPosts.size() == 0 && !likesNoMore) {
			if (!likesHasLoaded) {
				loadPosts(0, false, false);
			} else {
				loadingView.setVisibility(View.VISIBLE);
			}
		} else {
			if (likesNoMore) {
				loadingView.setVisibility(View.GONE);
				if (likedPosts.size() == 0) {
					showEmptyState(currentTab);
				}
			} else {
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		try {
			getActivity().unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (profile != null) {
			if (profile.isMyself()) {
				this.following = false;
			}
		}
	}

	@Override
	protected void onServiceBound() {
		this.resumed = true;
		super.onServiceBound();
		loadProfile();
		if (!profile.isMyself()) {
			loadFollowState();
		}
		loadPosts(0, true, true);
	}

	/**
	 * Replaces the list with one placeholder post so the adapter renders its empty row. Then it
	 * shows exactly one of four footer hints, chosen by own or other profile and by tab.
	 */
	void showEmptyState(byte emptyType) {
		listView.setDividerHeight(0);
		adapter.showEmpty();
		List<VideoPost> emptyList = new ArrayList<VideoPost>();
		VideoPost emptyPost = new VideoPost();
		emptyPost.post_type = 0;
		emptyList.add(emptyPost);
		adapter.setData(emptyList);
		adapter.notifyDataSetChanged();

		if (profile != null && profile.isMyself()) {
			if (emptyType == 0) {
				mySimpleNoneView.setVisibility(View.VISIBLE);
				myLikeNoneView.setVisibility(View.GONE);
				otherSimpleNoneView.setVisibility(View.GONE);
				otherLikeNoneView.setVisibility(View.GONE);
			} else {
				myLikeNoneView.setVisibility(View.VISIBLE);
				mySimpleNoneView.setVisibility(View.GONE);
				otherSimpleNoneView.setVisibility(View.GONE);
				otherLikeNoneView.setVisibility(View.GONE);
			}
		} else {
			if (emptyType == 0) {
				otherSimpleNoneView.setVisibility(View.VISIBLE);
				mySimpleNoneView.setVisibility(View.GONE);
				myLikeNoneView.setVisibility(View.GONE);
				otherLikeNoneView.setVisibility(View.GONE);
			} else {
				otherLikeNoneView.setVisibility(View.VISIBLE);
				mySimpleNoneView.setVisibility(View.GONE);
				myLikeNoneView.setVisibility(View.GONE);
				otherSimpleNoneView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Undoes showEmptyState: it restores the divider and hides all four empty hints.
	 */
	final void resetListView() {
		adapter.hideEmpty();
		listView.setDividerHeight(1);
		adapter.notifyDataSetChanged();
		mySimpleNoneView.setVisibility(View.GONE);
		myLikeNoneView.setVisibility(View.GONE);
		otherSimpleNoneView.setVisibility(View.GONE);
		otherLikeNoneView.setVisibility(View.GONE);
	}

	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		LevelLogUtil.debug(TAG, "handleActivityResult requestCode= " + requestCode + " resultCode= " + resultCode);
		super.handleActivityResult(requestCode, resultCode, intent);
		// -1 is Activity.RESULT_OK; the condition is written twice but tests only that.
		if (resultCode == -1 && resultCode == -1) {
			switch (requestCode) {
			/**
			 * 拍照
			 * 
			 * 得到照片,调用修剪照片的方法
			 */
			case 3344: {
				LevelLogUtil.debug(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
				cropImage(tempPhotoFile);
				break;
			}

			/**
			 * 从相册获取
			 * 得到照片,调用修剪照片的方法
			 */
			case 3345: {
				if (intent == null) {
					return;
				}

				InputStream input = null;
				FileOutputStream output = null;

				// Copies the picked gallery image into tempPhotoFile so the crop screen always
				// gets a file path. On a copy failure it stops here without cropping.
				try {
					input = getActivity().getContentResolver().openInputStream(intent.getData());
					output = new FileOutputStream(tempPhotoFile);

					byte[] buf = new byte[1024];
					int len;
					while ((len = input.read(buf)) != -1) {
						output.write(buf, 0, len);
					}
				} catch (Exception e) {
					LevelLogUtil.error(TAG, "failed to copy image");
					break;
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (Exception e) {}
					}

					if (output != null) {
						try {
							output.close();
						} catch (Exception e) {}
					}
				}

				cropImage(tempPhotoFile);

				break;
			}

			/** 得到修剪好的图片之后上传到服务器上 */
			case 4400: {
				LevelLogUtil.debug(TAG, "handleActivityResult ACTION_CROP_PHOTO");

				if (intent == null) {
					Toast.makeText(getActivity(), "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					return;
				}

				String cropPath = intent.getStringExtra("image_path");
				if (cropPath != null) {
					LevelLogUtil.debug(TAG, "handleActivityResult addPath" + cropPath);
					uploadAvatar(cropPath);
				}

				break;
			}
			}
		}
	}

	/**
	 * Skips the upload when the host activity is no longer running. It shows progress sized to the
	 * file length, which is truncated to int. A 10 second timeout task races the upload, which is
	 * tried 3 times, and the shared AtomicBoolean decides which side finishes it.
	 */
	private void uploadAvatar(final String path) {
		if (path == null) {
			return;
		}
		if (getBaseActivity() != null && !getBaseActivity().isRunning()) {
			return;
		}
		final int len = (int) (new File(path)).length();
		if (getBaseActivity() != null) {
			getBaseActivity().showProgress(R.string.xhalo_uploading_avatar, len, 0);
		}
		// Each early exit here must hide the progress shown above, or the dialog stays open.
		byte[] key = null;
		try {
			key = ConfigServiceProxy.getSecretKeyBytes();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			if (getBaseActivity() != null) {
				getBaseActivity().hideProgress();
			}
			return;
		}
		RequestParams params = HttpFileTransfer.buildFileParams(path);
		if (params == null) {
			if (getBaseActivity() != null) {
				getBaseActivity().hideProgress();
			}
		} else {
			final AtomicBoolean WHATEVER = new AtomicBoolean(false);
			final UploadTimeoutTask timeoutTask = new UploadTimeoutTask(this, WHATEVER);
			uiHandler.postDelayed(timeoutTask, 10000L);
			HttpFileTransfer.uploadImageWithRetry(key, getActivity(), params,
					new AvatarUploadResultCallback(this, timeoutTask, WHATEVER, path),
					3);
		}
	}

	void updateCover(final String url) {
		HashMap<String, String> cover = new HashMap<String, String>();
		cover.put("cover_url", url);
		try {
			VideoCommunityLet.updateKKUserInfo(cover, new CoverUpdateCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

	}

	private void loadFollowState() {
		int[] uids = { profile.uid };

		try {
			VideoCommunityLet.getFollowRelation(uids, new FollowStateCallback(this, uids));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first profile sticks; later calls are ignored.
	 */
	public void setProfile(PersonalPageContactModel profile) {
		if (this.profile == null) {
			this.profile = profile;
		}
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (!LinkdHelper.isLinkdConnected()) {
			Toast.makeText(activity, R.string.xhalo_community_no_network, Toast.LENGTH_SHORT).show();
			uiHandler.post(new FragmentLoadingStopTask(this));
			return;
		}

		if (currentTab == 0) {
			if (postsHasLoaded) {
				Toast.makeText(activity, R.string.xhalo_community_loading, Toast.LENGTH_SHORT).show();
				uiHandler.post(new FragmentLoadingStopTask(this));
			} else {
				loadProfile();
				loadPosts(0, true, true);

				// The formatted time is discarded.
				long now = System.currentTimeMillis();
				DateUtils.formatDateTime(AppContext.getContext(), now, DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			}
		} else {
			if (likesHasLoaded) {
				Toast.makeText(activity, R.string.xhalo_community_loading, Toast.LENGTH_SHORT).show();
				uiHandler.post(new FragmentLoadingStopTask(this));
			} else {
				loadProfile();
				loadPosts(0, true, true);

				long now = System.currentTimeMillis();
				DateUtils.formatDateTime(AppContext.getContext(), now, DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			}
		}
	}

	/**
	 * Starts a page request for the current tab and stops any playing video. It marks the tab in
	 * flight and stores its cursor. cancelAvatar true hides the footer spinner, used on pull down
	 * and first bind. The page size is 5.
	 */
	private void loadPosts(long seqId, boolean isPullDown, boolean cancelAvatar) {
		VideoPlayingView.stopCurrent();

		postsLoading = true;
		if (!cancelAvatar) {
			loadingView.setVisibility(View.VISIBLE);
		}
		footerMsgView.setVisibility(View.GONE);

		if (currentTab == 0) {
			postsHasLoaded = true;
			postsCursor = seqId;
		} else {
			likesHasLoaded = true;
			likesCursor = seqId;
		}

		requestPosts(seqId, 5, isPullDown);
	}

	/**
	 * Clears the tab's no-more flag before asking the service. If the service is unbound, nothing
	 * is sent and the request ends at once, clearing the in-flight flag set by loadPosts.
	 */
	private void requestPosts(long cursor, int count, boolean isPullDown) {
		pendingRequest = false;
		if (currentTab == 0) {
			postsNoMore = false;
		} else {
			likesNoMore = false;
		}
		try {
			VideoCommunityLet.getBatchKKVideoPost(profile.uid, currentTab, count, cursor,
					new VideoLoadCallback(this, cursor, isPullDown));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			finishLoading(true, currentTab);
		}
	}

	/**
	 * Ends a request. It stops the pull animation only for pull downs, shows the retry footer, and
	 * clears the in-flight flag of the tab that asked so paging can fire again.
	 */
	void finishLoading(boolean isPullDown, byte tab) {
		if (isPullDown) {
			pullToRefresh.onRefreshComplete();
		}
		loadingView.setVisibility(View.GONE);
		footerMsgView.setVisibility(View.VISIBLE);

		postsLoading = false;
		if (tab == 0) {
			postsHasLoaded = false;
		} else {
			likesHasLoaded = false;
		}
	}

	final void loadProfile() {
		// "data1", "data2" and "data6" are server field names and are passed as they stand.
		int[] uids = { profile.uid };
		ArrayList<String> fields = new ArrayList<String>();
		fields.add("version");
		fields.add("nick_name");
		fields.add("data1");
		fields.add("data2");
		fields.add("focus_nums");
		fields.add("fans_nums");
		fields.add("self_introduction");
		fields.add("video_nums");
		fields.add("valid_video_nums");
		fields.add("like_nums");
		fields.add("cover_url");
		fields.add("data6");
		try {
			VideoCommunityLet.getKKUserInfo(uids, fields, new PersonalPageUserInfoCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		getActivity();
		switch (v.getId()) {
		case R.id.ll_video_footer_msg:
			if (currentTab == 0) {
				// Retry from the saved cursor, but only when no request for this tab is running.
				if (!postsHasLoaded) {
					loadPosts(postsCursor, false, false);
				}
			} else {
				if (!likesHasLoaded) {
					loadPosts(likesCursor, false, false);
				}
			}
			break;
		case R.id.tv_like_find_rightnow: {
			Intent intent = new Intent(getActivity(), FragmentTabs.class);
			intent.setClass(getActivity(), CommunityMediaShareActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.tv_simple_record_rightnow: {
			if (MediaShareUtils.canEnterRecord(getActivity())) {
				startActivity(new Intent(getActivity(), VideoRecordActivity.class));
			}
			break;
		}
		}
	}

	private void cropImage(File tempFile) {
		Intent intent = new Intent(getActivity(), ClipImageActivity.class);
		intent.putExtra("image_path", tempFile.getPath());
		try {
			startActivityForResult(intent, 4400);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	boolean scrollStateBusy = false;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (!scrollStateBusy) {
				scrollStateBusy = true;
			}
		} else {
			if (scrollStateBusy) {
				scrollStateBusy = false;
				if (adapter != null) {
				}
			}
		}
	}

	@Override
	public void onPause() {
		VideoPlayingView.stopCurrent();
		super.onPause();
	}

	/**
	 * Stops the playing video once its row leaves the visible range. The row tag is an adapter
	 * position, so the header count is added to compare it with list positions.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		if (this.firstVisiblePos != first || this.lastVisiblePos != last) {
			VideoPlayingView currentPlayingView = VideoPlayingView.getCurrentPlayingView();

			if (currentPlayingView != null) {
				Object tag = currentPlayingView.getTag();
				if (tag instanceof Integer) {
					int pos = (Integer) tag;
					pos += listView.getHeaderViewsCount();
					if (pos < first || pos > last) {
						currentPlayingView.stop();
					}
				}
			}
		}
		this.firstVisiblePos = first;

		if (this.lastVisiblePos != last) {
			this.lastVisiblePos = last;

			// Loads the next page when the last visible row is within 5 of the end, the spinner
			// footer is showing, and the service is bound. The check runs only when the last
			// visible row changes.
			if (this.resumed && last + 5 > totalItemCount && loadingView.getVisibility() == View.VISIBLE) {
				if (currentTab == 0) {
					long cursor = postsCursor;
					if (!postsHasLoaded && LinkdHelper.isLinkdConnected()) {
						loadPosts(cursor, false, false);
					}

				} else {
					long cursor = likesCursor;
					if (!likesHasLoaded && LinkdHelper.isLinkdConnected()) {
						loadPosts(cursor, false, false);
					}
				}
			}
		}
	}
}
