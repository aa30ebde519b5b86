package com.yy.iheima.message.loader;

import com.yy.iheima.chat.message.DraftPreferences;

/**
 * A chat's draft was read: it is kept (or dropped when there is none) and the chat list redrawn.
 */
class DraftLoadCallback implements DraftPreferences.DraftRestoreCallback {
    final ChatMsgManager owner;
    final long chatId;

    DraftLoadCallback(ChatMsgManager owner, long chatId) {
        this.owner = owner;
        this.chatId = chatId;
    }

    @Override
    public void onDraftRestored(DraftPreferences.DraftData data, String key) {
        // drafts is shared with the broadcast receiver, so every change to it is made under its
        // lock.
        synchronized (owner.drafts) {
            if (data != null) {
                owner.drafts.put(chatId, data);
            } else {
                owner.drafts.remove(chatId);
            }
        }
        // Called after the lock is released, so listeners never run while drafts is held.
        owner.notifyRecordDataChanged();
    }
}
