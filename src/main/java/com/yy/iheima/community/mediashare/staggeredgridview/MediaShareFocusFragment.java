/*
 * Runs the follow tab of the media-sharing feed. It switches among a recommendation list, an empty
 * layout and a staggered video list. onActivityCreated starts a follow-state check, and this
 * fragment passes itself to the callback objects for that check and for its other requests.
 * setViewState picks the visible layout, and choosing the video list starts a fresh load of page
 * 0. Videos come 20 per request from loadVideoItems, started by pull-to-refresh, load more, or
 * scrolling near the end. addVideoItems drops posts whose id was already seen since the last
 * page-0 load. Image loading in visible rows waits until a scroll state 2 phase ends. A broadcast
 * receiver for video publish and delete actions stays registered from onCreate to onDestroy.
 */
package com.yy.iheima.community.mediashare.staggeredgridview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.community.mediashare.VideoRecordActivity;
import com.yy.iheima.community.mediashare.data.MSRecomItemInfo;
import com.yy.iheima.community.mediashare.staggeredgridview.internal.PLA_AbsListView;
import com.yy.iheima.community.mediashare.staggeredgridview.view.ScaleImageView;
import com.yy.iheima.community.mediashare.staggeredgridview.view.XListView;
import com.yy.iheima.community.mediashare.util.CameraPreviewBinder;
import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.CommentOutlets;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.recruit.MediaShareHost;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.iheima.widget.dialog.MessageDialog;
import com.yy.sdk.module.videocommunity.data.VideoSimpleItem;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaShareFocusFragment extends BaseFragment implements View.OnClickListener, PLA_AbsListView.OnScrollListener, RecommendAdapter.RecommendAdapterListener, XListView.XListViewListener {
    public interface FocusTabListener {
        public void selectTab(int index);
    }

    private LinearLayout mRecommendLayout;
    private ListView mRecommendList;
    private TextView mAddFollowButton;
    private TextView mKankanButton;

    // empty
    private LinearLayout mEmptyLayout;
    private TextView mRecordButton;

    RecommendAdapter mRecommendAdapter;
    MediaShareHost mHost;
    GestureDetector mGestureDetector;
    FocusTabListener mTabListener;
    int mTotalCount;
    protected int mUid;
    MessageDialog mFollowDialog;
    XListView mListView = null;
    /**
     * Maps post id to item, for every post accepted since the last page-0 load. Access is
     * synchronized on the map itself.
     */
    private Map<Long, VideoSimpleItem> mVideoItemMap = new HashMap<Long, VideoSimpleItem>();
    public List<MSRecomItemInfo> mRecommendItems = new ArrayList<MSRecomItemInfo>();
    List<VideoSimpleItem> mVideoItems = new ArrayList<VideoSimpleItem>();
    FocusAdapter mFocusAdapter = null;
    /**
     * With mTimeStamp, the cursor passed for load more and for scroll loads. A refresh passes 0
     * and 0 instead.
     */
    int mPageIndex = 0;
    int mTimeStamp = 0;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    boolean mLoading = false;
    /**
     * Set only after views and adapters exist, so onScroll cannot start a load before that.
     */
    boolean mReadyToLoad = false;

    private GestureDetector.OnGestureListener mGestureListener = new GestureListener(this);

    private BroadcastReceiver mReceiver = new ActionReceiver(MediaShareFocusFragment.this);


    public void setTabListener(FocusTabListener listener) {
        mTabListener = listener;
    }


    final void loadVideoItems(int pageIndex, int timeStamp, final boolean isRefresh) {
        // isRefresh true: 下拉刷新，false: 上拉加载新数据
        Log.d("MediaShareFocusFragment", "loadVideoItems pageIndex :" + pageIndex + ",timeStamp" + timeStamp + ",isReload" + isRefresh);
        // Marks the list as loading and not fully loaded, which stops onScroll from starting
        // another request until this one ends.
        mListView.setmLoading(true);
        mListView.setmAllLoaded(false);
        // A load more shows footer state 1. A refresh shows footer 0 and clears the refreshing
        // flag.
        if (!mListView.isRefreshing()) {
            mListView.setFooterView(1);
        } else {
            mListView.setFooterView(0);
            // no FOOTER_LOAD UI for refresh
            mListView.setmIsRefreshing(false);
        }
        try {
            CommentOutlets.fetchVideoItems(
                    (byte) 0, pageIndex, 20,
                    (byte) 1,
                    timeStamp, new VideoItemsCallback(this, timeStamp, isRefresh));
        } catch (YYServiceUnboundException e) {
            // When the service is unbound, the loading flag and footer are reset, so a later
            // scroll or pull can try again.
            mListView.setmLoading(false);
            mListView.setFooterView(0);
            e.printStackTrace();
        }

    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            // mUid stays at its previous value, 0 at first, when the service is unbound, and
            // checkHasPosts sends that value.
            mUid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mHost stays null unless the activity implements MediaShareHost.
        if (activity instanceof MediaShareHost) {
            mHost = (MediaShareHost) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_VIDEO_PUBLISH");
        filter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_VIDEO_DELETED");
        try {
            getActivity().registerReceiver(mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_community_mediashare_focus, null);
        initViews(v);
        bindAdapters();
        // Loads from onScroll are allowed from here on, once the list has its adapter.
        mReadyToLoad = true;
        return v;
    }

    private void initViews(View v) {
        mGestureDetector = new GestureDetector(getActivity(), mGestureListener);
        mListView = (XListView) v.findViewById(R.id.list);
        mListView.setOnTouchListener(new TouchListener(MediaShareFocusFragment.this));
        mRecommendLayout = (LinearLayout) v.findViewById(R.id.ll_focus_recommend);
        mRecommendList = (ListView) v.findViewById(R.id.lv_recommend);
        mRecommendList.setDividerHeight(0);
        mRecommendList.setFooterDividersEnabled(false);
        mRecommendList.setHeaderDividersEnabled(false);
        mAddFollowButton = (TextView) v.findViewById(R.id.tv_add_foucs);
        mKankanButton = (TextView) v.findViewById(R.id.tv_kankan);
        mEmptyLayout = (LinearLayout) v.findViewById(R.id.ll_focus_none);
        mRecordButton = (TextView) v.findViewById(R.id.tv_record_rightnow);
    }

    public boolean isEmptyShown() {
        // False before the view exists.
        return mEmptyLayout != null && mEmptyLayout.getVisibility() == View.VISIBLE;
    }

    private void bindAdapters() {
        mAddFollowButton.setOnClickListener(this);
        mKankanButton.setOnClickListener(this);

        mListView.setPullLoadEnable(true);
        mListView.setOnScrollListener(this);
        mListView.setXListViewListener(this);

        mRecommendAdapter = new RecommendAdapter(getActivity());
        mFocusAdapter = new FocusAdapter(getActivity(), mListView);
        mFocusAdapter.setMode(2);
        mRecommendList.setAdapter(mRecommendAdapter);
        mListView.setAdapter(mFocusAdapter);
        mFocusAdapter.setItems(mVideoItems);
        mRecommendAdapter.setListener(this);
        mRecordButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public void initData() {
        checkHasFollow();
    }

    /**
     * Asks for the own user's follow state. FollowCheckCallback receives the result and this
     * fragment.
     */
    public void checkHasFollow() {
        Log.d("MediaShareFocusFragment", "checkHasFollow");
        try {
            CommentOutlets.fetchFollowState(YYServiceHelper.getMyUid(), 0, 0, 6,
                    (byte) 0, com.yy.sdk.module.videocommunity.VideoCommunityDefs.USER_INFO_KEYS, new FollowCheckCallback(this));
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }

    }

    final void checkHasPosts() {

        Log.d("MediaShareFocusFragment", "checkHasPosts");
        ArrayList<String> lables = new ArrayList<String>();
        lables.add("video_nums");
        try {
            CommentOutlets.fetchVideoNums(new int[] { mUid }, lables, new PostsCheckCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // When the service is unbound, the failure handling still runs, posted to the main
            // thread through mHandler.
            mHandler.post(new PostsFailRunnable(this));
        }
    }

    /**
     * Same request as checkHasFollow except for the byte argument, with FollowRecommendCallback as
     * the receiver.
     */
    final void checkFollowRecommend() {
        try {
            CommentOutlets.fetchFollowState(YYServiceHelper.getMyUid(), 0, 0, 6,
                    (byte) 3, com.yy.sdk.module.videocommunity.VideoCommunityDefs.USER_INFO_KEYS, new FollowRecommendCallback(this));
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Stores the current time in abbreviated date-and-time form as the refresh time, then
        // reloads from page 0 with timestamp 0.
        mListView.setmIsRefreshing(true);
        long now = System.currentTimeMillis();
        String timeStr = DateUtils.formatDateTime(MyApplication.getAppContext(), now,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        mListView.setRefreshTime(timeStr);
        loadVideoItems(0, 0, true);
    }

    @Override
    public void onLoadMore() {
        loadVideoItems(mPageIndex, mTimeStamp, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_add_foucs: {
            // Follow-all is reported when every recommended user is selected, and follow-none when
            // the array is null or empty. For example, 6 of 6 selected reports follow-all, while 2
            // of 6 reports neither. followUsers is then called in every case, even with no uids.
            int[] uids = mRecommendAdapter.getSelectedUids(false);
            if (uids != null && uids.length == mRecommendAdapter.getCount()) {
                HiidoSDK.getInstance().reportEvent(HiidoConfig.PAGE, "KankanFollowAll", (String) null, (Property) null);
            } else if (uids == null || uids.length == 0) {
                HiidoSDK.getInstance().reportEvent(HiidoConfig.PAGE, "KankanFollowNone", (String) null, (Property) null);
            }
            followUsers(uids);
            break;
        }
        case R.id.tv_kankan: {
            // The tab switch and its event happen only when a listener was set.
            if (mTabListener != null) {
                mTabListener.selectTab(1);
                HiidoSDK.getInstance().reportEvent(HiidoConfig.PAGE, "KankanFollowNone", (String) null, (Property) null);
            }
            break;
        }

        case R.id.tv_record_rightnow: {
            // The recording screen opens only when the camera permission check passes.
            if (CameraPreviewBinder.checkPermission(getActivity())) {
                Intent intent = new Intent(getActivity(), VideoRecordActivity.class);
                getActivity().startActivity(intent);
            }
            break;
        }

        default:
            break;
        }
    }

    final void followUsers(int[] uids) {
        try {
            HiidoSDK.getInstance().reportEvent(HiidoConfig.PAGE, "KankanFollowUser", (String) null, (Property) null);
            CommentOutlets.followUserList(uids, new FollowUsersCallback(this, uids));
        } catch (YYServiceUnboundException e) {
            // When the service is unbound, a short toast tells the user that following failed;
            // FollowUsersCallback gets the same uids on the normal path.
            Toast.makeText(getActivity(), "关注失败，请稍候再试", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void showFollowDialog() {
        // Any earlier dialog is dismissed first, so only one is shown. It cannot be cancelled, so
        // the user must press one of its two buttons, both handled by the same listener.
        if (mFollowDialog != null) {
            if (mFollowDialog.isShowing()) {
                mFollowDialog.dismiss();
            }
            mFollowDialog = null;
        }
        mFollowDialog = new MessageDialog(getActivity());
        mFollowDialog.setMessage("这里没有你想关注的？那就先看看大家在关注什么吧");
        FollowDialogListener listener = new FollowDialogListener(this);
        mFollowDialog.setPositiveButton("去看看", listener);
        mFollowDialog.setNegativeButton("关注全部", listener);
        mFollowDialog.setCancelable(false);
        mFollowDialog.show();
    }

    // --------------------------BEGIN scroll listener----------------
    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        switch (scrollState) {
        case 0:
        // After a state 2 phase has set canLoadImages, the next state 0 or 1 loads each visible
        // row once. A picture comes from the memory cache when a live bitmap exists, or else by
        // URL, and its tag is cleared so it is not loaded again. The flag is cleared first, so
        // this runs once per phase.
        case 1: {
            if (mFocusAdapter.canLoadImages()) {
                mFocusAdapter.setCanLoadImages(false);
                int count = view.getChildCount();
                Log.d("MediaShareFocusFragment", "scrollState:" + scrollState + "count:" + count);
                for (int i = 0; i < count; i++) {
                    ScaleImageView img = (ScaleImageView) view.getChildAt(i).findViewById(R.id.news_pic);
                    CircledAvatarImageView avatar = (CircledAvatarImageView) view.getChildAt(i).findViewById(R.id.news_avatar);
                    if (img != null && img.getTag() != null) {
                        String url = img.getTag().toString();
                        Bitmap zBmp = ImageCacheManager.getInstance().getMemoryCache().get(url);
                        if (zBmp == null || zBmp.isRecycled()) {
                            img.setImageUrl(url);
                        } else {
                            img.setImageBitmapDirectly(zBmp);
                        }
                        img.setTag(null);
                    }
                    if (avatar != null && avatar.getTag() != null) {
                        // The avatar tag holds the uid as text. The name cache returns data at
                        // once when it has it, and the listener covers a later load.
                        int uid =Integer.parseInt(String.valueOf(avatar.getTag()));
                        NickNameCache.ChatInfo info = NickNameCache.getInstance().fetchName(uid, new AvatarLoadListener(MediaShareFocusFragment.this, avatar));
                        if (info != null) {
                            avatar.setImageUrl(info.avatarUrl);
                        } else {
                            avatar.setImageUrl(null);
                        }
                    }
                }
            }
            break;
        }
        case 2: {
            if (mFocusAdapter != null) {
            	mFocusAdapter.setCanLoadImages(true);
			}
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mListView.setmTotalItemCount(totalItemCount);
        // For example, with 20 items and last visible position 17, 17 >= 20 - 3 starts a load.
        // With an empty list endPos is 0 and 0 >= -3, so an empty list loads as soon as it is
        // ready and idle.
        int endPos = totalItemCount > 0 ? view.getLastVisiblePosition() : 0;
        if (mReadyToLoad && firstVisibleItem >= 0 && endPos >= totalItemCount - 3 && !mListView.isLoading() && !mListView.isAllLoaded()) {
            loadVideoItems(mPageIndex, mTimeStamp, false);
        }
    }

    /**
     * Duplicates are removed from the passed list itself, and null entries stay in it. For
     * example, if the map holds 5 and the list is [5, 8, 8], the list becomes [8] and the map
     * gains 8. A page-0 call clears the map first, so a refresh accepts every post again.
     */
    final void addVideoItems(int pageIndex, List<VideoSimpleItem> list) {
        synchronized (mVideoItemMap) {
            if (pageIndex == 0) {
                mVideoItemMap.clear();
            }
            Iterator<VideoSimpleItem> it = list.iterator();
            while (it.hasNext()) {
                VideoSimpleItem item = it.next();
                if (item != null) {
                    if (mVideoItemMap.containsKey(item.post_id)) {
                        Log.w("MediaShareFocusFragment", "drop duplicated " + item.post_id);
                        it.remove();
                    } else {
                        mVideoItemMap.put(item.post_id, item);
                    }
                }
            }
        }
    }

    // 0 - focus 1 - recomment 2-empty 3-items
    final void setViewState(int state) {
        // All three layouts are hidden first, so state 0 or an unknown state leaves nothing
        // visible.
        if (mRecommendLayout != null)
            mRecommendLayout.setVisibility(View.GONE);
        if (mEmptyLayout != null)
            mEmptyLayout.setVisibility(View.GONE);
        if (mListView != null)
            mListView.setVisibility(View.GONE);

        switch (state) {
        case 0: {
            // focus
            break;
        }
        case 1: {
            // recommend
            if (mRecommendLayout != null) {
                mRecommendLayout.setVisibility(View.VISIBLE);
            }
            break;
        }
        case 2: {
            // empty
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            break;
        }
        case 3: {
            // items
            if (mListView != null) {
                mListView.setVisibility(View.VISIBLE);
                // Showing the list always starts a fresh load from page 0 with timestamp 0.
                loadVideoItems(0, 0, true);
            }
            break;
        }
        default:
            break;
        }

    }

}
