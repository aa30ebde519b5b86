/*
 * Listens for the clear-chat-history fragment's callback and only records, in the contact setting
 * activity's clearHistory flag, that a clear happened.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.iheima.widget.ClearChatHistoryFragment;

class ClearHistoryListener implements ClearChatHistoryFragment.ClearListener {
    final ContactSettingActivity activity;

    ClearHistoryListener(ContactSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleared() {
        this.activity.clearHistory = true;
    }
}
