package com.yy.iheima.community.mediashare.personalpage;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.sdk.protocol.videocommunity.VideoPost;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's videos or liked videos (whichever tab asked): a fresh start replaces the
 * tab's list; a page shorter than asked means the end; an empty tab shows its empty state.
 */
class VideoListCallback implements VideoCommunityApi.ResultCallback<List<VideoPost>> {
    /** Videos asked per page (see loadVideoPage). */
    static final int PAGE_SIZE = 5;

    final VideoCommunityPersonalPageFragment fragment;
    final long cursor;
    final boolean startOver;
    final byte tab;

    VideoListCallback(VideoCommunityPersonalPageFragment fragment, long cursor, boolean startOver) {
        this.fragment = fragment;
        this.cursor = cursor;
        this.startOver = startOver;
        this.tab = fragment.currentTab;
    }

    @Override
    public void onResult(List<VideoPost> page) {
        final List<VideoPost> posts = page == null ? new ArrayList<VideoPost>() : new ArrayList<VideoPost>(page);
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                apply(posts, true);
            }
        });
    }

    final void apply(List<VideoPost> posts, boolean ok) {
        VideoCommunityPersonalPageFragment f = fragment;
        if (f.getActivity() == null || f.adapter == null) {
            return;
        }
        f.finishLoading(startOver, tab);
        if (!ok) {
            return;
        }
        List<VideoPost> list = tab == 0 ? f.postsList : f.likesList;
        if (startOver) {
            list.clear();
        }
        list.addAll(posts);
        boolean finished = posts.size() < PAGE_SIZE;
        if (!posts.isEmpty()) {
            long last = posts.get(posts.size() - 1).post_id;
            if (tab == 0) {
                f.postsCursor = last;
            } else {
                f.likesCursor = last;
            }
        }
        if (tab == 0) {
            f.postsFinished = finished;
        } else {
            f.likesFinished = finished;
        }
        if (finished) {
            f.loadingView.setVisibility(android.view.View.GONE);
        }
        if (f.currentTab != tab) {
            return;
        }
        if (list.isEmpty() && finished) {
            f.showEmptyState(tab);
        } else {
            f.hideEmptyState();
            f.adapter.setItems(list);
            f.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed(int reason) {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                apply(new ArrayList<VideoPost>(), false);
            }
        });
    }
}
