/*
 * Shows a video community user's profile page: a pull-to-refresh list whose header holds the
 * avatar, counts, follow or edit buttons and two tabs, and whose rows are that user's posted
 * videos or liked videos. setUserInfo must run before onCreateView and onYYCreate, since both read
 * userInfo; onYYCreate then fetches the profile, the follow state when the page is not the
 * viewer's own, and the first page of posts. Paging goes through loadVideoPage and
 * requestVideoList into VideoCommunityApi, and callback objects built with this fragment call back
 * into package-private members such as finishLoading. Per-tab lists, cursors and in-flight flags
 * keep the two tabs apart while they share one adapter and one footer. On the viewer's own page,
 * tapping the photo wall starts a pick-or-shoot, crop and upload chain that runs through
 * handleActivityResult.
 */
package com.yy.iheima.community.mediashare.personalpage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.community.mediashare.CommunityMediaShareActivity;
import com.yy.iheima.community.mediashare.KKChatTimelineActivity;
import com.yy.iheima.community.mediashare.VideoRecordActivity;
import com.yy.iheima.community.mediashare.util.CameraPreviewBinder;
import com.yy.iheima.community.mediashare.follows.FollowListActivity;
import com.yy.iheima.community.mediashare.player.VideoPlayingView;
import com.yy.iheima.community.ui.StateMonitor;
import com.yy.iheima.contact.ShowBigAvatarActivity;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.AvatarUploader;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.clipimage.ClipImageActivity;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.imageview.PreviewImageView;
import com.yy.sdk.protocol.videocommunity.VideoPost;
import com.yy.yymeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoCommunityPersonalPageFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView>, StateMonitor {

    static final String TAG = VideoCommunityPersonalPageFragment.class.getSimpleName();

    /**
     * Milliseconds the timeout runnable waits after an avatar upload starts, so 10000 gives the
     * upload ten seconds.
     */
    private static final int UPLOAD_AVATAR_TIME_OUT = 10000;

    private View msgFooterView;
    private View mySimpleNoneView;
    private View myLikeNoneView;
    private View otherSimpleNoneView;
    private View otherLikeNoneView;
    /**
     * First visible list position seen on the previous onScroll call. onScroll compares it with
     * the current one to decide whether the playing video may have left the screen.
     */
    private int lastFirstVisible;
    String gender;
    String bigAvatarUrl;
    int focusNums;
    int fansNums;
    int videoNums;
    int validVideoNums;
    int likeNums;
    UserInfo userInfo;
    CircledAvatarImageView avatarView;
    ImageView genderView;
    View loadingView;
    /**
     * Cursor that the last posts request started from. Tapping the footer message retries from
     * this value.
     */
    long postsCursor;
    /**
     * Cursor that the last likes request started from. It is used like postsCursor, but for the
     * likes tab.
     */
    long likesCursor;

    PreviewImageView photoWallView;
    VideoPostAdapter adapter;
    TextView focusObjectView;
    TextView fansObjectView;
    TextView introView;
    /**
     * Set by loadVideoPage and cleared by finishLoading, whichever tab asked.
     */
    boolean postsLoading = false;
    /**
     * Posts-tab in-flight flag: true from loadVideoPage until finishLoading(…, 0). While it is
     * set, the footer tap, onScroll and the pull refresh all skip starting another posts request.
     */
    boolean postsRequesting = false;
    /**
     * Likes-tab in-flight flag despite its name: loadVideoPage sets it when the likes tab asks and
     * finishLoading(…, 1) clears it. It guards likes requests the same way postsRequesting guards
     * posts.
     */
    boolean likesEnd = false;
    /**
     * 0 selects the posts tab and 1 the likes tab. The value is passed unchanged to getVideoList
     * as the list type and picks which per-tab fields a load touches.
     */
    byte currentTab = 0;
    /**
     * Last visible list position seen on the previous onScroll call. It only changes when that
     * position moves, and that change is what lets onScroll page in more rows.
     */
    private int lastLastVisible = 0;

    /**
     * Posts fetched so far for the posts tab. Switching tabs swaps which of the two lists the
     * shared adapter shows.
     */
    List<VideoPost> postsList = new ArrayList<VideoPost>();
    List<VideoPost> likesList = new ArrayList<VideoPost>();

    /**
     * Cleared each time requestVideoList sends a request.
     */
    boolean cursorPending = false;

    /**
     * Set false whenever a request for that tab is sent. When true, showPostsTab hides the spinner
     * and shows the empty state if the list has no posts.
     */
    boolean postsFinished = false;
    boolean likesFinished = false;
    /**
     * Reset to false whenever the buttons are laid out for self or for another user. isFollowing
     * reports it.
     */
    boolean followState = false;

    /**
     * Becomes true in onYYCreate. Until then onScroll never triggers paging, so layout-time scroll
     * events cannot start a second first-page request.
     */
    private boolean firstShown = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the delete-follow, video-deleted
     * and publish broadcasts reach it only while the fragment exists.
     */
    BroadcastReceiver updateReceiver = new UpdateReceiver(this);
    /**
     * True only while the list is flinging. isScrolling exposes it through StateMonitor.
     */
    boolean scrolling = false;

    public boolean isFollowing() {
        return this.followState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three actions below are the only broadcasts this fragment's receiver gets.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_DELETE_FOLLOW");
        intentFilter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_VIDEO_DELETED");
        intentFilter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_VIDEO_PUBLISH");

        // A failed registration is only printed and does not stop fragment creation.
        try {
            getActivity().registerReceiver(this.updateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ListView listView;
    private LinearLayout privateChatLayout;
    private RadioGroup tabGroup;
    RadioButton sampleTab;
    RadioButton likeTab;
    private TextView privateChatView;
    private TextView recordNowView;
    private TextView findNowView;
    Button focusButton;
    Button hasFocusButton;
    private Button editInfoButton;

    String nickName;
    String avatarUrl;
    String coverUrl;
    String selfIntro;

    PullToRefreshListView pullToRefreshList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built before userInfo is checked, but it is returned only when userInfo is
        // set.
        View root = inflater.inflate(R.layout.fragment_video_community_personal_page, container, false);
        this.pullToRefreshList = (PullToRefreshListView) root.findViewById(R.id.personal_page_pull);
        this.pullToRefreshList.setOnRefreshListener(this);

        listView = this.pullToRefreshList.getRefreshableView();

        View header = View.inflate(getActivity(),
                R.layout.layout_video_community_personal_page_header, null);
        photoWallView = (PreviewImageView) header.findViewById(R.id.iv_photo_wall);
        this.focusObjectView = (TextView) header.findViewById(R.id.focus_object);
        this.focusObjectView.setOnClickListener(this);

        this.fansObjectView = (TextView) header.findViewById(R.id.fans_object);
        this.fansObjectView.setOnClickListener(this);

        this.avatarView = (CircledAvatarImageView) header.findViewById(R.id.video_community_avatar);
        this.avatarView.setOnClickListener(this);
        this.genderView = (ImageView) header.findViewById(R.id.video_community_gender);
        this.focusButton = (Button) header.findViewById(R.id.focus_button);
        this.hasFocusButton = (Button) header.findViewById(R.id.has_focus_button);
        this.editInfoButton = (Button) header.findViewById(R.id.edit_info_button);
        this.focusButton.setOnClickListener(this);
        this.editInfoButton.setOnClickListener(this);

        this.introView = (TextView) header.findViewById(R.id.edit_selfintroduce);

        // header view 的菜单
        this.tabGroup = (RadioGroup) header.findViewById(R.id.rg_radiogroup);
        this.sampleTab = (RadioButton) header.findViewById(R.id.rb_sample);
        this.likeTab = (RadioButton) header.findViewById(R.id.rb_like);
        this.privateChatLayout = (LinearLayout) header.findViewById(R.id.ll_privatechat);

        this.privateChatView = (TextView) header.findViewById(R.id.tv_privatechat);
        this.privateChatView.setOnClickListener(this);
        // Checking the posts button before the listener is attached means this initial check does
        // not go through TabCheckListener.
        this.tabGroup.check(R.id.rb_sample);
        this.tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));

        // Without userInfo the fragment returns no view. The rest of the setup, including adapter,
        // footer and temp file, happens only on this branch, so the later methods that use those
        // fields rely on setUserInfo having been called first.
        if(this.userInfo == null){
            root = null;
        }else {
            // Own page: edit button instead of follow buttons, no private chat, and the photo wall
            // becomes tappable to change the picture. Another user's page shows the follow button
            // and the private chat row instead.
            if (this.userInfo.isSelf()) {
                this.editInfoButton.setVisibility(View.VISIBLE);
                this.focusButton.setVisibility(View.GONE);
                this.hasFocusButton.setVisibility(View.GONE);
                this.followState = false;
                this.privateChatLayout.setVisibility(View.GONE);
                photoWallView.setOnClickListener(this);
            } else {
                this.focusButton.setVisibility(View.VISIBLE);
                this.hasFocusButton.setVisibility(View.GONE);
                this.followState = false;
                this.editInfoButton.setVisibility(View.GONE);
                this.privateChatLayout.setVisibility(View.VISIBLE);
            }

            // Header and footer are added before setAdapter. The footer carries the loading
            // spinner, the retry message and the four empty-state views that the tab methods
            // toggle.
            this.listView.addHeaderView(header);
            View footer = View.inflate(getActivity(),
                    R.layout.layout_video_community_list_footer, null);
            this.loadingView = footer.findViewById(R.id.ll_video_footer_loading);
            this.msgFooterView = footer.findViewById(R.id.ll_video_footer_msg);

            this.mySimpleNoneView = footer.findViewById(R.id.ll_my_simple_none);
            this.myLikeNoneView = footer.findViewById(R.id.ll_my_like_none);
            this.otherSimpleNoneView = footer.findViewById(R.id.ll_other_simple_none);
            this.otherLikeNoneView = footer.findViewById(R.id.ll_other_like_none);
            this.msgFooterView.setOnClickListener(this);
            this.recordNowView = (TextView) footer.findViewById(R.id.tv_simple_record_rightnow);
            this.recordNowView.setOnClickListener(this);
            this.findNowView = (TextView) footer.findViewById(R.id.tv_like_find_rightnow);
            this.findNowView.setOnClickListener(this);
            this.listView.addFooterView(footer);
            this.listView.setVerticalScrollBarEnabled(false);
            this.listView.setHeaderDividersEnabled(false);
            this.listView.setFooterDividersEnabled(false);
            // OVER_SCROLL_NEVER leaves edge pulls to the pull-to-refresh wrapper.
            ViewCompat.setOverScrollMode(this.listView, ViewCompat.OVER_SCROLL_NEVER);
            this.adapter = new VideoPostAdapter(getActivity());
            this.listView.setOnScrollListener(this);
            this.listView.setAdapter(this.adapter);
            // The temp photo goes on external storage when it is mounted and in app-private files
            // otherwise, matching the choice takePhoto makes for the camera output.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), FILE_TEMP_PHOTO);
            } else {
                this.tempPhotoFile = new File(getActivity().getFilesDir(), FILE_TEMP_PHOTO);
            }
        }
        return root;
    }

    final void showPostsTab() {
        // Playback is stopped only on a real switch from the likes tab. Reselecting the posts tab
        // keeps the current video playing.
        if (this.currentTab != 0) {
            VideoPlayingView.stopCurrentPlayingView();
        }

        this.currentTab = 0;
        hideEmptyState();
        // The adapter is pointed at postsList itself. Appending to that list followed by
        // notifyDataSetChanged updates the rows.
        this.adapter.setItems(this.postsList);
        this.adapter.notifyDataSetChanged();

        // Three cases. With no posts and the tab not finished, the first page is requested, or
        // only the spinner is shown if a request is already out. When finished, the spinner hides
        // and an empty list shows the empty state. Otherwise posts exist and more may come, so the
        // spinner stays visible, which also lets onScroll page further.
        if (this.postsList.size() == 0 && !this.postsFinished) {
            if (!this.postsRequesting) {
                loadVideoPage(0, false, false);
            } else {
                this.loadingView.setVisibility(View.VISIBLE);
            }
        } else if (this.postsFinished) {
            this.loadingView.setVisibility(View.GONE);
            if (this.postsList.size() == 0) {
                showEmptyState(this.currentTab);
            }
        } else {
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    final void showLikesTab() {
        // Same switch rule as showPostsTab: playback stops only when coming from the posts tab.
        if (this.currentTab != 1) {
            VideoPlayingView.stopCurrentPlayingView();
        }

        this.currentTab = 1;
        // The adapter is swapped only when likes exist. With none yet, the rows still on screen
        // stay until a load or the empty state replaces them.
        if (this.likesList.size() != 0) {
            hideEmptyState();
            this.adapter.setItems(this.likesList);
            this.adapter.notifyDataSetChanged();
        }

        // Same three cases as the posts tab, with likesEnd as the in-flight flag and likesFinished
        // as the end flag.
        if (this.likesList.size() == 0 && !this.likesFinished) {
            if (!this.likesEnd) {
                loadVideoPage(0, false, false);
            } else {
                this.loadingView.setVisibility(View.VISIBLE);
            }
        } else if (this.likesFinished) {
            this.loadingView.setVisibility(View.GONE);
            if (this.likesList.size() == 0) {
                showEmptyState(this.currentTab);
            }
        } else {
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. An exception, for example when nothing was
        // registered, is only printed.
        try {
            getActivity().unregisterReceiver(this.updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the own-page button state each time the fragment resumes, so the follow
        // buttons stay hidden on the viewer's own page.
        if (this.userInfo != null && this.userInfo.isSelf()) {
            this.editInfoButton.setVisibility(View.VISIBLE);
            this.focusButton.setVisibility(View.GONE);
            this.hasFocusButton.setVisibility(View.GONE);
            this.followState = false;
        }
    }

    @Override
    protected void onYYCreate() {
        // Set before anything else so that onScroll may page from now on.
        this.firstShown = true;
        super.onYYCreate();
        // userInfo is dereferenced here without a null check, so this method relies on setUserInfo
        // having run. Follow state matters only for other users. The first page uses cursor 0,
        // startOver true, and showPullToRefresh true so the footer spinner is not forced on.
        fetchProfile();
        if (!this.userInfo.isSelf()) {
            fetchFollowState();
        }
        // retrieve the first page of posts
        loadVideoPage(0, true, true);
    }

    /**
     * type is a tab value, 0 for posts and otherwise likes. The list is replaced by one
     * placeholder VideoPost with post_type 0 and no dividers. Then exactly one of the four footer
     * empty views is shown, chosen by own page versus other user's page and by tab. For example,
     * another user's likes tab (type 1) shows only otherLikeNoneView.
     */
    final void showEmptyState(byte type) {
        this.listView.setDividerHeight(0);
        this.adapter.clear();
        List<VideoPost> items = new ArrayList<VideoPost>();
        VideoPost dummy = new VideoPost();
        dummy.post_type = 0;
        items.add(dummy);
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
        // A null userInfo is treated as another user's page.
        if (this.userInfo != null && this.userInfo.isSelf()) {
            if (type == 0) {
                this.mySimpleNoneView.setVisibility(View.VISIBLE);
                this.myLikeNoneView.setVisibility(View.GONE);
                this.otherSimpleNoneView.setVisibility(View.GONE);
                this.otherLikeNoneView.setVisibility(View.GONE);
            } else {
                this.myLikeNoneView.setVisibility(View.VISIBLE);
                this.mySimpleNoneView.setVisibility(View.GONE);
                this.otherSimpleNoneView.setVisibility(View.GONE);
                this.otherLikeNoneView.setVisibility(View.GONE);
            }
        } else {
            if (type == 0) {
                this.otherSimpleNoneView.setVisibility(View.VISIBLE);
                this.mySimpleNoneView.setVisibility(View.GONE);
                this.myLikeNoneView.setVisibility(View.GONE);
                this.otherLikeNoneView.setVisibility(View.GONE);
            } else {
                this.otherLikeNoneView.setVisibility(View.VISIBLE);
                this.mySimpleNoneView.setVisibility(View.GONE);
                this.myLikeNoneView.setVisibility(View.GONE);
                this.otherSimpleNoneView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes showEmptyState: the adapter drops its placeholder, the 1-pixel dividers return, and
     * all four empty views hide. The tab methods call it before showing real items.
     */
    final void hideEmptyState() {
        this.adapter.removeEmptyFooter();
        this.listView.setDividerHeight(1);
        this.adapter.notifyDataSetChanged();
        this.mySimpleNoneView.setVisibility(View.GONE);
        this.myLikeNoneView.setVisibility(View.GONE);
        this.otherSimpleNoneView.setVisibility(View.GONE);
        this.otherLikeNoneView.setVisibility(View.GONE);
    }

    /**
     * Shared scratch file for the avatar chain. The camera writes to it, a gallery pick is copied
     * into it, and cropImage reads its path.
     */
    File tempPhotoFile;

    /**
     * The leading dot makes the scratch file hidden on the file system.
     */
    static final String FILE_TEMP_PHOTO = ".temp_photo";

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.i(TAG, "handleActivityResult requestCode= " + requestCode
                + " resultCode= " + resultCode);
        super.handleActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled picker, are ignored for every
        // request code.
        if (resultCode == Activity.RESULT_OK && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The edit screen returns the avatar URL, gender and self-intro as extras. Each
                // one updates the header only when it differs from the stored value. A gender of
                // "0" shows the male icon and any other value the female icon.
                case REQUEST_EDIT_PROFILE:
                    if(data != null){
                        String edAvatarStr = data.getStringExtra("kankan_avatar_url");
                        String gender = data.getStringExtra("kankan_gender");
                        String selfIntro = data.getStringExtra("kankan_selfintro");
                        if(!TextUtils.equals(this.avatarUrl, edAvatarStr)){
                            this.avatarView.setOriginImage(edAvatarStr);
                        }
                        if(!TextUtils.equals(this.gender, gender)){
                            if("0".equals(gender)){
                                this.genderView.setImageResource(R.drawable.video_community_male);
                            }else {
                                this.genderView.setImageResource(R.drawable.video_community_female);
                            }
                        }
                        if(!TextUtils.equals(this.selfIntro, selfIntro)){
                            this.introView.setText(selfIntro);
                        }
                    }
                    break;
                // The camera wrote straight to tempPhotoFile through the "output" extra set in
                // takePhoto, so the result intent's data is not read.
                case ACTION_TAKE_PHOTO:
                    AppLog.i(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                    cropImage(this.tempPhotoFile);
                    break;
                case ACTION_PICK_PHOTO:
                    // The picked image is copied into tempPhotoFile in 1 KB chunks so the crop
                    // screen can open it by path. If the copy fails, break leaves the switch after
                    // the finally block closes both streams, so no crop starts on a partial file.
                    if (data != null) {
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            is = getActivity().getContentResolver().openInputStream(data.getData());
                            fos = new FileOutputStream(this.tempPhotoFile);
                            byte[] buf = new byte[1024];
                            int len = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                        } catch (Exception e) {
                            AppLog.w(TAG, "failed to copy image");
                            break;
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e2) {
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e3) {
                                }
                            }
                        }
                        cropImage(this.tempPhotoFile);
                        return;
                    }
                    return;
                // The crop screen returns the cropped file's path in "image_path". A null intent
                // shows the upload-failure toast, and a missing path stops silently.
                case ACTION_CROP_PHOTO:
                    AppLog.i(TAG, "handleActivityResult ACTION_CROP_PHOTO");
                    if(data == null){
                        Toast.makeText(getActivity(), "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String addPath = data.getStringExtra("image_path");
                    if (addPath == null) {
                        return;
                    }
                    AppLog.i(TAG, "handleActivityResult addPath" + addPath);
                    uploadAvatar(addPath);
                    return;
                default:
                    return;
            }
        }
    }

    /** The hosting screen, which shows the upload's progress; null once detached. */
    final BaseActivity getAvatarHost() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    /**
     * Upload runs only when the avatar host is absent or active; the host shows a progress
     * dialog meanwhile.
     */
    private void uploadAvatar(String path) {
        // getAvatarHost is called again at each step instead of being cached, because the fragment
        // may detach while the upload is being prepared.
        if (path != null
                && (getAvatarHost() == null || getAvatarHost().isActive())) {
            if (getAvatarHost() != null) {
                getAvatarHost().showProgress(R.string.uploading_avatar);
            }
            byte[] data = null;
            try {
                // The avatar bytes come from the bound service. If it is unbound, the progress
                // dialog is hidden and nothing is uploaded.
                data = YYServiceHelper.getAvatarBytes();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (getAvatarHost() != null) {
                    getAvatarHost().hideProgress();
                    return;
                }
                return;
            }
            RequestParams request = AvatarUploader.createRequest(path);
            // A null request from createRequest means there is nothing to send, so only the
            // progress dialog is closed.
            if (request == null) {
                if (getAvatarHost() != null) {
                    getAvatarHost().hideProgress();
                }
            } else {
                // One flag is shared by the timeout runnable, which is posted to run after
                // UPLOAD_AVATAR_TIME_OUT ms, and by the upload callback, which also gets the
                // runnable.
                AtomicBoolean done = new AtomicBoolean(false);
                UploadTimeoutRunnable runnable = new UploadTimeoutRunnable(
                        this, done);
                uiHandler.postDelayed(runnable, UPLOAD_AVATAR_TIME_OUT);
                AvatarUploader.upload(data, getActivity(), request,
                        new UploadCallback(this, runnable, done),
                        3);
            }
        }
    }

    /**
     * Sends a one-entry change map with the key "cover_url" and the new path. CoverUpdateCallback
     * receives the path so it can act on the result. If the service is unbound, the failure is
     * only printed.
     */
    final void updateCover(String path) {
        HashMap<String, String> modifiedInfo = new HashMap<String, String>();
        String key = "cover_url";
        modifiedInfo.put(key, path);
        try {
            VideoCommunityApi.updatePersonalInfo(modifiedInfo, new CoverUpdateCallback(this, path));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void fetchFollowState() {
        // The uid is wrapped in a one-element array because the API takes a batch. The same array
        // is handed to the callback so it can match the reply.
        final int[] toCheckUids = new int[]{this.userInfo.uid};
        try {
            VideoCommunityApi.getFollowState(
                    toCheckUids,
                    new FollowStateCallback(this, toCheckUids)
            );
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request codes for startActivityForResult. handleActivityResult switches on them to route
     * each returning screen.
     */
    static final int REQUEST_EDIT_PROFILE = 273;
    private static final int ACTION_TAKE_PHOTO = 3344;
    private static final int ACTION_PICK_PHOTO = 3345;
    private static final int ACTION_CROP_PHOTO = 4400;


    /**
     * Only the first non-null value is kept: later calls are ignored, so the page cannot switch
     * users once it is set. Passing null leaves the field open for a later call.
     */
    public void setUserInfo(UserInfo info) {
        if(this.userInfo == null){
            this.userInfo = info;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        FragmentActivity ac = getActivity();
        if (ac != null) {
            // Offline, a refresh only shows a toast and posts NoNetworkRunnable to the UI handler
            // instead of starting a load.
            if (!NetworkState.isConnected()) {
                Toast.makeText(ac, R.string.community_no_network, Toast.LENGTH_SHORT).show();
                uiHandler.post(new NoNetworkRunnable(this));
            } else if (this.currentTab == 0) {
                // If the current tab already has a request out, no second request is sent; a toast
                // shows and a runnable is posted instead. Otherwise the profile is re-read and the
                // tab restarts from cursor 0 with startOver true.
                if (this.postsRequesting) {
                    Toast.makeText(ac, R.string.community_loading, Toast.LENGTH_SHORT).show();
                    uiHandler.post(new PostsLoadingRunnable(this));
                } else {
                    // retrieve the first page of posts
                    fetchProfile();
                    loadVideoPage(0, true, true);
                    long currentTime = System.currentTimeMillis();
                    DateUtils.formatDateTime(MyApplication.getContext(),
                            currentTime,
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                }
            } else {
                if (this.likesEnd) {
                    Toast.makeText(ac, R.string.community_loading, Toast.LENGTH_SHORT).show();
                    uiHandler.post(new LikesLoadingRunnable(this));
                } else {
                    // retrieve the first page of likes
                    fetchProfile();
                    loadVideoPage(0, true, true);
                    long currentTime = System.currentTimeMillis();
                    DateUtils.formatDateTime(MyApplication.getContext(),
                            currentTime,
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                }
            }
        }
    }

    /**
     * The shared entry point for every page load. cursor 0 with startOver true restarts the list.
     * showPullToRefresh false forces the footer spinner on, while true leaves progress to the pull
     * header. The message footer hides and the current tab's in-flight flag and stored cursor are
     * set, so finishLoading and retries know where to resume. Each call asks for 5 items.
     */
    final void loadVideoPage(long cursor, boolean startOver, boolean showPullToRefresh) {
        this.postsLoading = true;
        if (!showPullToRefresh) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        this.msgFooterView.setVisibility(View.GONE);
        if (this.currentTab == 0) {
            this.postsRequesting = true;
            this.postsCursor = cursor;
        } else {
            this.likesEnd = true;
            this.likesCursor = cursor;
        }
        requestVideoList(cursor, 5, startOver);
    }

    private void requestVideoList(long cursor, int count, boolean startOver) {
        // The current tab's finished flag is cleared before sending, so a tab switch during the
        // request shows the spinner rather than the empty state.
        this.cursorPending = false;
        if (this.currentTab == 0) {
            this.postsFinished = false;
        } else {
            this.likesFinished = false;
        }

        try {
            // currentTab is passed as the list type, so the same call serves both tabs.
            // VideoListCallback keeps the cursor and startOver so the reply can be appended to or
            // replace the right list.
            VideoCommunityApi.getVideoList(
                    this.userInfo.uid,
                    currentTab,
                    count,
                    cursor,
                    new VideoListCallback(this, cursor, startOver)
            );
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // If the service is unbound, the load ends at once with forPull true, so a pull header
            // does not stay open and the tab's in-flight flag is released.
            finishLoading(true, this.currentTab);
        }
    }

    /**
     * forPull tells whether the pull-to-refresh header has to be closed. The footer switches from
     * the loading spinner to the message view, and the in-flight flag of the tab that asked is
     * released.
     */
    final void finishLoading(boolean forPull, byte tab) {
        if (forPull) {
            this.pullToRefreshList.onRefreshComplete();
        }
        this.loadingView.setVisibility(View.GONE);
        this.msgFooterView.setVisibility(View.VISIBLE);
        this.postsLoading = false;
        if (tab == 0) {
            this.postsRequesting = false;
        } else {
            this.likesEnd = false;
        }
    }

    final void fetchProfile() {
        // Requests the listed profile fields for this page's single uid. ProfileCallback receives
        // the reply. If the service is unbound, the failure is only printed and the header keeps
        // its old values.
        final int[] requestedUids = new int[]{this.userInfo.uid};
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
            VideoCommunityApi.getUserProfile(requestedUids, fields, new ProfileCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity ac = getActivity();
        switch (v.getId()) {
            // Tapping the footer message retries the current tab from its stored cursor, unless
            // that tab already has a request out.
            case R.id.ll_video_footer_msg:
                if (this.currentTab == 0) {
                    if (!this.postsRequesting) {
                        loadVideoPage(this.postsCursor, false, false);
                    }
                } else if (!this.likesEnd) {
                    loadVideoPage(this.likesCursor, false, false);
                }
                return;
            case R.id.tv_simple_record_rightnow:
                // The record screen opens only when CameraPreviewBinder.checkPermission returns
                // true.
                if(CameraPreviewBinder.checkPermission(getActivity())) {
                    startActivity(new Intent(getActivity(), VideoRecordActivity.class));
                }
                return;
            case R.id.tv_like_find_rightnow:
                startActivity(new Intent(getActivity(), CommunityMediaShareActivity.class));
                return;
            case R.id.iv_photo_wall:
                showAvatarMenu();
                return;
            case R.id.video_community_avatar:
                showBigAvatar();
                return;
            // The follow list screen gets content_type 1 here and 2 for the fans entry below, plus
            // the page's uid, and each entry reports its own analytics event.
            case R.id.focus_object: {
                Intent intent2 = new Intent(ac, FollowListActivity.class);
                intent2.putExtra("content_type", 1);
                intent2.putExtra("key_uid", this.userInfo.uid);
                startActivity(intent2);
                HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY,
                        "KankanEnterFollow",
                        (String) null, (Property) null);
                return;
            }
            case R.id.fans_object: {
                Intent intent2 = new Intent(ac, FollowListActivity.class);
                intent2.putExtra("content_type", 2);
                intent2.putExtra("key_uid", this.userInfo.uid);
                startActivity(intent2);
                HiidoSDK.getInstance().reportEvent(HiidoConfig.APP_KEY,
                        "KankanEnterFans",
                        (String) null, (Property) null);
                return;
            }
            // Only focusButton has a listener. hasFocusButton gets none in onCreateView.
            case R.id.focus_button:
                followUser();
                return;
            case R.id.edit_info_button:
                startActivityForResult(
                        new Intent(ac, VideoCommunityPersonalPageEditActivity.class),
                        REQUEST_EDIT_PROFILE);
                return;
            case R.id.tv_privatechat:
                Intent intent = new Intent(getActivity(), KKChatTimelineActivity.class);
                // Masking with 0xFFFFFFFFL turns the signed int uid into its unsigned value as a
                // long. For example, a uid of -1 becomes 4294967295 rather than -1L.
                intent.putExtra("extra_chat_uid", this.userInfo.uid & 0xFFFFFFFFL);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    private void showBigAvatar() {
        Intent intent = new Intent(getActivity(), ShowBigAvatarActivity.class);
        intent.putExtra("extra_big_avatar_uid", userInfo.uid);
        // Falls back to the small avatar URL when no large one is known. The small URL is always
        // passed as the thumbnail.
        String url = (this.bigAvatarUrl == null || TextUtils.isEmpty(this.bigAvatarUrl)) ? this.avatarUrl : this.bigAvatarUrl;
        intent.putExtra("extra_big_avatar_url", url);
        intent.putExtra("extra_big_avatar_thumbnail_url", this.avatarUrl);
        intent.putExtra("extra_big_avatar_gender", this.gender);
        startActivity(intent);
    }

    /**
     * Runs only while attached. The two items are the gallery pick and the camera shot, and
     * ActionSheetCallback receives the chosen item together with the dialog.
     */
    private void showAvatarMenu() {
        if (getActivity() != null) {

            ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            dialog.setCancelText("取消");
            dialog.addItem("从手机相册选取");
            dialog.addItem("拍照上传");
            dialog.addListener(new ActionSheetCallback(this, dialog));
            dialog.show();
        }
    }

    /**
     * If no gallery app can handle ACTION_PICK, the exception is caught and a toast shows instead
     * of a crash. The result comes back as ACTION_PICK_PHOTO.
     */
    final void pickFromGallery() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, ACTION_PICK_PHOTO);
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT)
                .show();
        }
    }

    /**
     * The "output" extra is a file URI when external storage is mounted. Otherwise it is the
     * internal content provider URI, matching where onCreateView placed tempPhotoFile. A missing
     * camera app is swallowed silently.
     */
    final void takePhoto(Activity ac, File file) {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output",
                    Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                            Uri.fromFile(file) : InternalStorageContentProvider.CONTENT_URI);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, ACTION_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The crop screen gets the file path and a flag marking that this community page started it.
     * Its result returns as ACTION_CROP_PHOTO with the cropped file in "image_path".
     */
    private void cropImage(File file) {
        Intent intent = new Intent(getActivity(), ClipImageActivity.class);
        intent.putExtra("activity_start_by_kkcommunity", true);
        intent.putExtra("image_path", file.getPath());
        try {
            startActivityForResult(intent, ACTION_CROP_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void followUser() {
        // The event is reported before the follow request is sent, so it is logged even when the
        // service turns out to be unbound.
        final int[] toFollowUids = new int[]{this.userInfo.uid};
        try {
            HiidoSDK.getInstance().reportEvent(
                    HiidoConfig.APP_KEY,
                    "KankanFollowUser",
                    (String) null,
                    (Property) null);
            VideoCommunityApi.followUser(
                    toFollowUids,
                    new FollowCallback(this, toFollowUids));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isScrolling() {
        return this.scrolling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a fling counts as scrolling. Touch scrolling and idle both clear the flag.
        if (scrollState == SCROLL_STATE_FLING) {
            if (!this.scrolling) {
                this.scrolling = true;
            }
        } else if (this.scrolling) {
            this.scrolling = false;
            if (this.adapter != null) {
            }
        }
    }

    @Override
    public void onPause() {
        // Playback stops whenever the fragment leaves the foreground.
        VideoPlayingView.stopCurrentPlayingView();
        super.onPause();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The list's own positions are used rather than the callback arguments. Positions include
        // the header rows, which is why the player's item index is shifted below.
        int firstItem = this.listView.getFirstVisiblePosition();
        int lastItem = this.listView.getLastVisiblePosition();
        if (this.lastFirstVisible != firstItem
                || this.lastLastVisible != lastItem) {
            VideoPlayingView player = VideoPlayingView.getCurrentPlayingView();
            if (player != null) {
                Object tag = player.getTag();
                // The player's tag is its item index in the adapter. Adding the header count turns
                // it into a list position. For example, with tag 3 and one header the position is
                // 4, so if the first visible position is now 5, the player is stopped.
                if (tag instanceof Integer) {
                    int index = ((Integer) tag).intValue()
                            + this.listView.getHeaderViewsCount();
                    // stop the playing item once it scrolls out of view
                    if (index < firstItem || index > lastItem) {
                        player.stop();
                    }
                }
            }
        }
        this.lastFirstVisible = firstItem;
        // Paging is checked only when the last visible position has moved, which avoids repeat
        // requests while the list stays still.
        if (this.lastLastVisible != lastItem) {
            this.lastLastVisible = lastItem;
            // A new page is fetched when the last visible position is within 5 rows of the end and
            // the footer spinner is visible, since a finished tab hides it. For example, with 12
            // rows in total and last position 8, 8 + 5 = 13 > 12, so a request starts if the tab
            // has none out and the network is up.
            if (this.firstShown && lastItem + 5 > totalItemCount
                    && this.loadingView.getVisibility() == View.VISIBLE) {
                if (currentTab == 0) {
                    long cursor = postsCursor;
                    if (!this.postsRequesting && NetworkState.isConnected()) {
                        loadVideoPage(cursor, false, false);
                    }
                } else {
                    long cursor = this.likesCursor;
                    if (!this.likesEnd && NetworkState.isConnected()) {
                        loadVideoPage(cursor, false, false);
                    }
                }
            }
        }
    }
}
