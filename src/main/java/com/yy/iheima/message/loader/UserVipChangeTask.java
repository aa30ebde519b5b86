/*
 * Applies the VIP updates waiting in the owner's vipInfoMap to the cached chat records, then
 * empties the map. For each chat whose id is not composite and whose uid has an entry, it sets
 * flagged from vipFlag and copies expireDate into lastReadId. notifyRecordDataChanged is called
 * only if an updated record has a latest message.
 */
package com.yy.iheima.message.loader;

import com.yy.iheima.content.ChatUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.VIPUserInfo;

import java.util.Map;

class UserVipChangeTask implements Runnable {
    final ChatMsgManager owner;

    UserVipChangeTask(ChatMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BaseLogger.verbose("ChatMsgManager_Impl", "mUserVipChangeTask run.");
        // The vipInfoMap lock is taken before the chatRecords lock. Other code that holds both
        // must keep this order, or the two threads can deadlock.
        synchronized (this.owner.vipInfoMap) {
            if (this.owner.vipInfoMap.isEmpty()) {
                return;
            }
            boolean changed = false;
            synchronized (this.owner.chatRecords) {
                for (Map.Entry<Long, ChatMsgRecord> recordEntry : this.owner.chatRecords.entrySet()) {
                    long chatId = recordEntry.getKey().longValue();
                    ChatMsgRecord latestMsgRecord = recordEntry.getValue();
                    // Composite ids are skipped. Only ids that convert to a single uid through
                    // ChatUtils.toInt are looked up.
                    if (!ChatUtils.isCompositeId(chatId)) {
                        int uid = ChatUtils.toInt(chatId);
                        VIPUserInfo vipInfo = this.owner.vipInfoMap.get(uid);
                        if (vipInfo != null) {
                            boolean flagged = false;
                            // flagged is true only when vipFlag is 1. For example, a vipFlag of 0
                            // or 2 clears it.
                            if (vipInfo.vipFlag == 1) {
                                flagged = true;
                            }
                            latestMsgRecord.flagged = flagged;
                            latestMsgRecord.lastReadId = vipInfo.expireDate;
                            // A record without a latest message is still updated but does not by
                            // itself trigger the change notice.
                            if (latestMsgRecord.latestMsg != null) {
                                changed = true;
                            }
                        }
                    }
                }
                // Clearing after the pass also drops entries for uids that have no chat record, so
                // each update is applied at most once.
                this.owner.vipInfoMap.clear();
            }
            if (changed) {
                this.owner.notifyRecordDataChanged();
            }
        }
    }
}
