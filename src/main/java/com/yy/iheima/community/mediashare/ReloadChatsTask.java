package com.yy.iheima.community.mediashare;

import android.view.View;

/**
 * Loads the stranger chat list again (after the followed users changed).
 */
class ReloadChatsTask implements Runnable {
    final KKStrangerChatsActivity activity;

    ReloadChatsTask(KKStrangerChatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        reload(activity);
    }

    static void reload(KKStrangerChatsActivity activity) {
        // Skipped before the adapter exists or once the screen is closing.
        if (activity.isFinishing() || activity.adapter == null) {
            return;
        }
        activity.loadChats();
        activity.adapter.notifyDataSetChanged();
        // The tip is only hidden here; an empty list leaves it as it was.
        if (activity.noMsgsTip != null && !activity.chats.isEmpty()) {
            activity.noMsgsTip.setVisibility(View.GONE);
        }
    }
}
