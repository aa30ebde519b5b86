package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A video was published or deleted: the follow channel loads its first page again when it shows
 * its list.
 */
class VideoChangeReceiver extends BroadcastReceiver {
    final MediaShareFocusFragment fragment;

    VideoChangeReceiver(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens before the view exists, nor while a page is loading, so two loads never
        // overlap.
        if (fragment.viewCreated && fragment.listView != null && !fragment.listView.isLoading()) {
            fragment.onRefresh();
        }
    }
}
