package com.yy.iheima.community.mediashare;

import com.yy.sdk.protocol.videocommunity.VideoLike;

import java.util.List;

/**
 * Pages and relation changes of a video's likers, shown by the like list fragment.
 */
class LikeListLoadListener implements VideoLikeListLoader.Listener {
    final VideoLikeListFragment fragment;

    LikeListLoadListener(VideoLikeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLikes(List<VideoLike> items, boolean hasMore) {
        VideoLikeListFragment f = fragment;
        // A detached fragment is left untouched, requesting flag included.
        if (f.getActivity() == null) {
            return;
        }
        f.requesting = false;
        if (f.refreshing) {
            f.refreshing = false;
            f.pullToRefresh.onRefreshComplete();
        }
        // The loader's items replace the adapter's contents, not add to them.
        f.adapter.setItems(items);
        if (hasMore) {
            f.showFooterState(1);
        } else {
            // State 3 when there are no likers at all, 0 when rows exist and the list has ended.
            f.showFooterState(items.isEmpty() ? 3 : 0);
        }
    }

    @Override
    public void onLoadFailed(int reason) {
        VideoLikeListFragment f = fragment;
        if (f.getActivity() == null) {
            return;
        }
        f.requesting = false;
        if (f.refreshing) {
            f.refreshing = false;
            f.pullToRefresh.onRefreshComplete();
        }
        // Rows already shown stay: state 4 when none exist, 2 otherwise.
        f.showFooterState(f.adapter.getCount() == 0 ? 4 : 2);
    }

    @Override
    public void onRelationChanged(int uid, byte relation) {
        // A relation change only redraws; the adapter is null before the view is built.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
