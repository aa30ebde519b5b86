/*
 * Rebuilds the owner's in-memory chat records and drafts from storage, then starts listening for
 * socket updates. It clears both maps, fills chatRecords from the chat content provider and fills
 * drafts from the draft files. It then calls notifyRecordLoadFinished, registers the owner as
 * listener on channels 1 to 4, starts the socket client and requests the first message sync.
 * initDone stays false for the whole rebuild and is set true just before runInitTasks is called.
 */
package com.yy.iheima.message.loader;

import android.database.Cursor;
import android.os.SystemClock;

import com.yy.iheima.chat.message.DraftPreferences;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.localsocket.LocalSocketClient;
import com.yy.yymeet.content.HistoryProvider;

import java.io.File;

class InitChatCacheTask implements Runnable {
    final ChatMsgManager owner;

    InitChatCacheTask(ChatMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BaseLogger.verbose("ChatMsgManager_Impl", "mInitTask run.");
        // Cleared first, so code that checks initDone sees the cache as not ready while it is
        // being rebuilt.
        this.owner.initDone.set(false);
        synchronized (this.owner.chatRecords) {
            this.owner.chatRecords.clear();
        }
        synchronized (this.owner.drafts) {
            this.owner.drafts.clear();
        }
        SystemClock.elapsedRealtime();
        Cursor cursor = this.owner.context.getContentResolver().query(HistoryProvider.CHAT_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            synchronized (this.owner.chatRecords) {
                this.owner.chatRecords.clear();
                this.owner.drafts.clear();
                // Walks the cursor from its last row back to its first, and each put overwrites an
                // earlier one. For a duplicate chatId the row nearer the front wins. For example,
                // with chat 7 at rows 0 and 3, row 3 is put first and row 0 replaces it.
                if (cursor.moveToLast()) {
                    do {
                        ChatMsgRecord record = new ChatMsgRecord(this.owner, cursor);
                        this.owner.chatRecords.put(record.chatId, record);
                    } while (cursor.moveToPrevious());
                }
            }
            cursor.close();
        }
        synchronized (this.owner.drafts) {
            File dir = new File(DraftPreferences.getDraftDirectory(this.owner.context));
            if (!(dir == null || dir.list() == null)) {
                for (File draftFile : dir.listFiles()) {
                    String recordFileName = draftFile.getName();
                    try {
                        // The chat id is the file name up to its last dot, so a name like 12345.x
                        // gives 12345. A name with no dot, or with a non-numeric stem, throws. The
                        // exception is printed and that file is skipped.
                        String subStr = recordFileName.substring(0, recordFileName.lastIndexOf("."));
                        long chatId = Long.valueOf(subStr).longValue();
                        DraftPreferences.DraftData dd = DraftPreferences.getDraft(this.owner.context, chatId);
                        // A file whose draft reads back as null gets no entry.
                        if (dd != null) {
                            this.owner.drafts.put(Long.valueOf(chatId), dd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        this.owner.notifyRecordLoadFinished();
        // If the service is unbound, the exception is printed and the remaining registrations, the
        // socket start and the first sync are skipped. initDone is still set and runInitTasks
        // still runs.
        try {
            LocalSocketClient.getInstance().addListener(1, this.owner);
            LocalSocketClient.getInstance().addListener(2, this.owner);
            LocalSocketClient.getInstance().addListener(3, this.owner);
            LocalSocketClient.getInstance().addListener(4, this.owner);
            LocalSocketClient.getInstance().start();
            MessageOutlet.firstSyncMsgCache();
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
        this.owner.initDone.set(true);
        this.owner.runInitTasks();
    }
}
