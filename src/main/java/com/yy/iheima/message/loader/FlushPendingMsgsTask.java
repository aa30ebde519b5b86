package com.yy.iheima.message.loader;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the messages waiting to be saved (their user names were parsed or changed) and redraws
 * the chat list.
 */
class FlushPendingMsgsTask implements Runnable {
    final ChatMsgManager owner;

    FlushPendingMsgsTask(ChatMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List<YYMessage> msgs;
        // The list is copied and cleared under its lock, so the database writes run outside it,
        // and messages added meanwhile wait for the next flush.
        synchronized (owner.pendingMsgs) {
            msgs = new ArrayList<YYMessage>(owner.pendingMsgs);
            owner.pendingMsgs.clear();
        }
        if (msgs.isEmpty()) {
            return;
        }
        BaseLogger.verbose("ChatMsgManager_Impl", "flush pending msgs:" + msgs.size());
        for (YYMessage msg : msgs) {
            // Messages with no database id (0 or less) are skipped; nothing is inserted.
            if (msg.id > 0) {
                MessageUtils.updateMessage(owner.context, msg);
            }
        }
        // The list is redrawn even if every message was skipped.
        owner.notifyRecordDataChanged();
    }
}
