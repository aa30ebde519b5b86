package com.yy.iheima.contact;

import com.yy.iheima.message.StateListener;

/** The chat list was loaded (onStart) or changed (onStop): the share chooser reloads its chats. */
class ShareRecordsListener implements StateListener {
    final ShareContactActivity activity;

    ShareRecordsListener(ShareContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // onStart is when the chat list has been loaded.
        activity.onChatListChanged();
    }

    @Override
    public void onStop() {
        // onStop is when the message state has changed.
        activity.onMessageStateChanged();
    }
}
