package sg.bigo.xhalo.iheima.community.mediashare;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;

/**
 * Feeds loaded likes into the fragment's adapter and updates its loading, footer and refresh
 * state.
 */
class VideoLikeDataCallback extends VideoLikeLoader.VideoLikeListenerAdapter {
    final VideoLikeListFragment fragment;

    VideoLikeDataCallback(VideoLikeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLikes(List<VideoLike> items, boolean isEnd, long lastRefreshTime) {
        // Runs before the detached check, so the data is kept even when the fragment has no
        // activity.
        fragment.adapter.setItems(items, lastRefreshTime);
        fragment.loading = false;
        if (fragment.getActivity() == null) {
            return;
        }
        // The footer code depends on whether more pages exist and whether the list is empty.
        if (!isEnd) {
            if (fragment.adapter.getCount() == 0) {
                fragment.setFooterState(3);
            } else {
                fragment.setFooterState(0);
            }
        } else {
            fragment.setFooterState(1);
        }
        if (fragment.refreshing) {
            fragment.pullToRefresh.onRefreshComplete();
            fragment.refreshing = false;
        }
    }

    @Override
    public void onError(int uid, byte relation) {
        // Restores the given relation on the matching row; an unknown uid is ignored.
        VideoLike like = fragment.adapter.findItemByUid(uid);
        if (like != null) {
            like.relation = relation;
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed(int resCode) {
        fragment.loading = false;
        if (fragment.getActivity() == null) {
            return;
        }
        // An empty list gets a different failure footer than a non-empty one.
        fragment.setFooterState(fragment.adapter.getCount() == 0 ? 4 : 2);
        if (fragment.refreshing) {
            fragment.pullToRefresh.onRefreshComplete();
            fragment.refreshing = false;
        }
    }
}
