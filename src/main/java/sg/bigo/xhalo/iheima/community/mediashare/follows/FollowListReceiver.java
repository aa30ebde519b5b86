/*
 * Forwards each received broadcast intent to the owning FollowListActivity's fragment, and drops
 * it while that fragment field is null.
 */
package sg.bigo.xhalo.iheima.community.mediashare.follows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FollowListReceiver extends BroadcastReceiver {
    final FollowListActivity activity;

    FollowListReceiver(FollowListActivity followlistactivity) {
        super();
        activity = followlistactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.fragment != null) {
            activity.fragment.handleBroadcast(intent);
        }
    }
}
