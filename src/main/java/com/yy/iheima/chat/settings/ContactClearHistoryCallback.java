package com.yy.iheima.chat.settings;

import com.yy.iheima.widget.ClearChatHistoryFragment;

/**
 * Notes that the history of the one-to-one chat was cleared, so the chat screen is told on return.
 */
class ContactClearHistoryCallback implements ClearChatHistoryFragment.OnClearListener {
    final ContactSettingActivity activity;

    ContactClearHistoryCallback(ContactSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        // This only sets the flag; nothing is cleared or reported here.
        activity.clearChatHistory = true;
    }
}
