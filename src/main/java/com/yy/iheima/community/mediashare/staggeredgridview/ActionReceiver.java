package com.yy.iheima.community.mediashare.staggeredgridview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A video was published or deleted: the followed users' feed is loaded again from its start.
 */
class ActionReceiver extends BroadcastReceiver {
    final MediaShareFocusFragment fragment;

    ActionReceiver(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MediaShareFocusFragment f = fragment;
        // The fragment is detached or its list is not built yet, so nothing happens.
        if (f.getActivity() == null || f.mListView == null) {
            return;
        }
        // A shown feed reloads from its start. Otherwise the follow check runs again and picks the
        // page to show.
        if (f.mListView.getVisibility() == View.VISIBLE) {
            f.loadVideoItems(0, 0, true);
        } else {
            f.checkHasFollow();
        }
    }
}
