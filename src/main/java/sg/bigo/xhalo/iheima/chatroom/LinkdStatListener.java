/*
 * Tracks the link connection state on the activity and fetches the room members again when the
 * connection comes back.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.network.KeypadVisibilityListener;

class LinkdStatListener implements KeypadVisibilityListener {

    final ChatRoomActivity activity;

    LinkdStatListener(ChatRoomActivity act) {
        this.activity = act;
    }

    @Override
    public void onLinkdConnStat(int state) {
        boolean available = false;
        // only state 2 counts as available
        switch (state) {
            case 0:
                break;
            case 2:
                available = true;
                break;
            default:
                break;
        }
        LevelLogUtil.debug(ChatRoomActivity.TAG, "onLinkdConnStat mLastNetWorkAvailable=" + this.activity.isNetworkAvailable + ", available=" + available);
        // Only a change from unavailable to available posts a NetworkRestoredRunnable. For
        // example, a stored false followed by state 2 posts once, while a repeated state 2 posts
        // nothing.
        if (!this.activity.isNetworkAvailable && available) {
            this.activity.handler.post(new NetworkRestoredRunnable(this));
        }
        // The state is stored on every call, so the next report is compared against this one.
        this.activity.isNetworkAvailable = available;
    }
}
