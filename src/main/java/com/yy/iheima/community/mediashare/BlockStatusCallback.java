package com.yy.iheima.community.mediashare;

import com.yy.iheima.outlets.VideoCommunityApi;

import java.util.Map;

/**
 * The user's "block messages from strangers" setting, shown on the stranger chats' button.
 */
class BlockStatusCallback implements VideoCommunityApi.ResultCallback<Map<Integer, Map<String, String>>> {
    final KKStrangerChatsActivity activity;

    BlockStatusCallback(KKStrangerChatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Map<Integer, Map<String, String>> settings) {
        // Settings are keyed by uid. A null map or no entry for this user leaves the button
        // unchanged.
        Map<String, String> mine = settings == null ? null : settings.get(activity.myUid);
        if (mine != null && !activity.isFinishing()) {
            // Only "1" counts as blocked; a missing or other value shows the unblocked state.
            BlockToggleCallback.showState(activity, "1".equals(mine.get("blocked_type")));
        }
    }

    @Override
    public void onFailed(int reason) {
        // the button keeps its last known state
    }
}
