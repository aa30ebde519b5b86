package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.module.videocommunity.FeedCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoSimpleItem;

/**
 * One page (20) of videos for the column list: a reload replaces the list, a later page is
 * added after dropping videos already shown; a short page means all are loaded.
 */
class FoundVideoListCallback implements FeedCallback {
    static final int PAGE_SIZE = 20;

    final MediaShareFoundFragment fragment;
    final int timeStamp;
    final boolean isReload;

    FoundVideoListCallback(MediaShareFoundFragment fragment, int timeStamp, boolean isReload) {
        this.fragment = fragment;
        this.timeStamp = timeStamp;
        this.isReload = isReload;
    }

    @Override
    public void onGetVideoPosts(byte reason, int total, List<VideoSimpleItem> posts) throws RemoteException {
        // The page is copied before posting, so the UI thread works on its own list; a null list
        // becomes an empty page.
        final List<VideoSimpleItem> page = posts == null ? new ArrayList<VideoSimpleItem>()
                : new ArrayList<VideoSimpleItem>(posts);
        fragment.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                showPage(page);
            }
        });
    }

    final void showPage(List<VideoSimpleItem> page) {
        // The fragment's view is gone: the page is dropped.
        if (fragment.listView == null) {
            return;
        }
        // A short page ends paging: 13 of 20 sets allLoaded, and so does an empty page.
        boolean allLoaded = page.size() < PAGE_SIZE;
        // A reload always counts as page 0.
        int pageIndex = isReload ? 0 : fragment.pageIndex;
        // addItems runs before a reload clears videoItems, so it still sees the old list.
        fragment.addItems(pageIndex, page);
        if (isReload) {
            fragment.videoItems.clear();
        }
        fragment.videoItems.addAll(page);
        // An empty page leaves pageIndex and timeStamp, so the next load asks from the same point.
        // timeStamp is the post_time of the page's last video, narrowed to int.
        if (!page.isEmpty()) {
            fragment.pageIndex = pageIndex + 1;
            fragment.timeStamp = (int) (page.get(page.size() - 1).post_time);
        }
        fragment.listView.setmLoading(false);
        fragment.listView.setmAllLoaded(allLoaded);
        // Footer state 0 removes the "loading" footer.
        fragment.listView.setFooterView(0);
        fragment.listView.setVisibility(View.VISIBLE);
        notifyAdapter();
    }

    @Override
    public void onFeedError(int code) throws RemoteException {
        Log.w("FoundVideoListCallback", "load videos failed:" + code);
        fragment.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                // On error, loading is cleared so another load can start; allLoaded is left as it
                // was.
                if (fragment.listView != null) {
                    fragment.listView.setmLoading(false);
                    fragment.listView.setFooterView(0);
                }
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    private void notifyAdapter() {
        fragment.adapter.notifyDataSetChanged();
    }
}
