/*
 * Handles taps on a row's follow button by passing the uid in the button's tag to the adapter's
 * follow listener.
 */
package sg.bigo.xhalo.iheima.follows.view;

import android.view.View;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/* package */class FollowClickListener implements View.OnClickListener {
    final FollowListAdapter adapter;

    FollowClickListener(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // bind sets the tag only on rows with relationType 2. A missing or non-Integer tag is
        // ignored.
        if (tag != null && tag instanceof Integer) {
            int uid = (Integer) tag;
            // With no listener set, the tap is only logged.
            if (adapter.followListener != null) {
                adapter.followListener.onFollow(uid);
            }
            LevelLogUtil.debug("FollowListAdapter",
                    "followed user:" + uid);
        }
    }
}
