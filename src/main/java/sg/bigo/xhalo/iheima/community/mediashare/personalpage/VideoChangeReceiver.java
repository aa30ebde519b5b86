package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A follow dropped, or a video deleted, published or changed: the page loads its lists again.
 */
class VideoChangeReceiver extends BroadcastReceiver {
    final VideoCommunityPersonalPageFragment fragment;

    VideoChangeReceiver(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored until the page has both its adapter and its profile.
        if (fragment.adapter == null || fragment.profile == null) {
            return;
        }
        fragment.posts.clear();
        fragment.likedPosts.clear();
        // Both lists and both end flags are reset together, so each tab pages again from its
        // start.
        fragment.postsNoMore = false;
        fragment.likesNoMore = false;
        fragment.loadProfile();
        // Tab 0 is posts; any other value shows likes.
        if (fragment.currentTab == 0) {
            fragment.showPostsTab();
        } else {
            fragment.showLikesTab();
        }
    }
}
