package com.yy.iheima.chat.settings;

import com.yy.iheima.widget.ClearChatHistoryFragment;

/**
 * Notes that the history was cleared, so the chat screen is told on return.
 */
class ClearHistoryCallback implements ClearChatHistoryFragment.OnClearListener {
    final GroupSettingActivity activity;

    ClearHistoryCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        // Only the flag is set; the chat screen learns of the clearing when this screen closes.
        activity.clearChatHistory = true;
    }
}
