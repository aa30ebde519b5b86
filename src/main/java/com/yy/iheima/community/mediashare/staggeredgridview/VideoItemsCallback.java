package com.yy.iheima.community.mediashare.staggeredgridview;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.sdk.module.videocommunity.data.VideoSimpleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the followed users' videos: a refresh replaces the feed, a further page is added
 * (repeats dropped); a short page means everything is loaded.
 */
class VideoItemsCallback implements VideoCommunityApi.ResultCallback<List<VideoSimpleItem>> {
    /**
     * A page shorter than this is taken as the last.
     */
    static final int PAGE_SIZE = 20;

    final MediaShareFocusFragment fragment;
    final int timeStamp;
    final boolean refresh;

    VideoItemsCallback(MediaShareFocusFragment fragment, int timeStamp, boolean refresh) {
        this.fragment = fragment;
        this.timeStamp = timeStamp;
        this.refresh = refresh;
    }

    @Override
    public void onResult(List<VideoSimpleItem> page) {
        // Copied so later changes to the given list do not reach the feed. A null page counts as
        // empty.
        final List<VideoSimpleItem> items = page == null ? new ArrayList<VideoSimpleItem>()
                : new ArrayList<VideoSimpleItem>(page);
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                apply(items);
            }
        });
    }

    final void apply(List<VideoSimpleItem> items) {
        MediaShareFocusFragment f = fragment;
        if (f.getActivity() == null || f.mListView == null) {
            return;
        }
        int received = items.size();
        // A refresh always counts as page 0.
        int pageIndex = refresh ? 0 : f.mPageIndex;
        // Called before the feed is cleared, with the index this page gets.
        f.addVideoItems(pageIndex, items);
        if (refresh) {
            f.mVideoItems.clear();
            // mPageIndex becomes 1 after a refresh, just below.
            f.mPageIndex = 0;
        }
        f.mVideoItems.addAll(items);
        f.mPageIndex++;
        if (!f.mVideoItems.isEmpty()) {
            // The post time of the oldest item shown, taken as an int.
            f.mTimeStamp = (int) f.mVideoItems.get(f.mVideoItems.size() - 1).post_time;
        }
        f.mFocusAdapter.notifyDataSetChanged();
        f.mListView.setmLoading(false);
        // Uses the count taken before addVideoItems. For example, 20 received leaves more to load,
        // and 12 ends loading.
        boolean allLoaded = received < PAGE_SIZE;
        f.mListView.setmAllLoaded(allLoaded);
        f.mListView.setFooterView(0);
    }

    @Override
    public void onFailed(int reason) {
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.mListView != null) {
                    // On failure the feed stays as it was. The loading flag is cleared so a later
                    // load can start.
                    fragment.mListView.setmLoading(false);
                    fragment.mListView.setFooterView(0);
                }
            }
        });
    }
}
