package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.LikeCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;

/**
 * One page (up to 5) of the personal page's videos or likes. A first page (cursor 0) replaces the
 * tab's list; a short page means the end; the tab shows the list, or its empty state.
 */
class VideoLoadCallback implements LikeCallback {
    static final int PAGE_SIZE = 5;

    final VideoCommunityPersonalPageFragment fragment;
    final long cursor;
    final boolean isPullDown;
    final byte tab;

    VideoLoadCallback(VideoCommunityPersonalPageFragment fragment, long cursor, boolean isPullDown) {
        this.fragment = fragment;
        this.cursor = cursor;
        this.isPullDown = isPullDown;
        this.tab = fragment.currentTab;
    }

    @Override
    public void onVideoPostsReceived(byte reason, final List<VideoPost> page) throws RemoteException {
        fragment.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                showPage(page);
            }
        });
    }

    final void showPage(List<VideoPost> page) {
        if (fragment.adapter == null) {
            return;
        }
        List<VideoPost> list = tab == 0 ? fragment.posts : fragment.likedPosts;
        if (cursor == 0) {
            list.clear();
        }
        boolean noMore = page == null || page.size() < PAGE_SIZE;
        if (page != null && !page.isEmpty()) {
            list.addAll(page);
            VideoPost last = page.get(page.size() - 1);
            if (tab == 0) {
                fragment.postsCursor = last.post_id;
            } else {
                fragment.likesCursor = last.likeIdByGetter;
            }
        }
        if (tab == 0) {
            fragment.postsNoMore = noMore;
        } else {
            fragment.likesNoMore = noMore;
        }
        fragment.finishLoading(isPullDown, tab);
        fragment.footerMsgView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(noMore ? View.GONE : View.VISIBLE);
        if (fragment.currentTab != tab) {
            return;
        }
        if (list.isEmpty() && noMore) {
            fragment.showEmptyState(tab);
        } else {
            fragment.resetListView();
            fragment.adapter.setData(list);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVideoPostsError(final int code) throws RemoteException {
        LevelLogUtil.warn(VideoCommunityPersonalPageFragment.TAG, "load videos failed:" + code);
        fragment.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (fragment.adapter != null) {
                    fragment.finishLoading(isPullDown, tab);
                }
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
