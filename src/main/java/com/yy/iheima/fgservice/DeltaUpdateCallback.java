package com.yy.iheima.fgservice;

import com.yy.iheima.contacts.SyncRecord;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.module.buddy.AppUpdateContactsListener;
import com.yy.sdk.util.BaseLogger;

import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Answer to one task of a delta contact sync. When the server took it, the sync record gains
 * the added numbers and loses the deleted ones and is saved; when the server asks for a full
 * sync, the remaining tasks stop and the waiting sync goes on to a full one. Either way the
 * waiting sync is released.
 */
class DeltaUpdateCallback implements AppUpdateContactsListener {
    /**
     * The sync these tasks belong to; this class stores it but never reads it.
     */
    final ContactSync holder;
    final AtomicBoolean breakFlag;
    final CountDownLatch latch;
    final SyncRecord record;
    final long[] addedIds;
    final long[] deletedIds;

    DeltaUpdateCallback(ContactSync holder, AtomicBoolean breakFlag, CountDownLatch latch,
            SyncRecord record, long[] addedIds, long[] deletedIds) {
        this.holder = holder;
        this.breakFlag = breakFlag;
        this.latch = latch;
        this.record = record;
        this.addedIds = addedIds;
        this.deletedIds = deletedIds;
    }

    @Override
    public void onUpdateDone(boolean requireSync) {
        if (requireSync) {
            BaseLogger.info("yymeet-contact", "delta update: server requires a full sync");
            breakFlag.set(true);
        } else {
            // Locked on the record so the answers of several tasks of one sync don't edit its
            // number set or save it at the same time.
            synchronized (record) {
                if (record.phoneSet == null) {
                    record.phoneSet = new HashSet<String>();
                }
                for (long id : addedIds) {
                    String phone = PhoneNumUtil.toPhoneString(id);
                    if (phone != null) {
                        record.phoneSet.add(phone);
                    }
                }
                // Deletions come after additions, so a number both added and deleted in this task
                // ends up removed.
                for (long id : deletedIds) {
                    record.phoneSet.remove(PhoneNumUtil.toPhoneString(id));
                }
                record.lastSyncTime = System.currentTimeMillis();
                record.save();
            }
        }
        // Released in both branches; the flag and the saved record are set first, so the sync sees
        // them once it wakes.
        latch.countDown();
    }

    @Override
    public void onContactsUpdated(int reason) {
        BaseLogger.error("yymeet-contact", "delta update failed:" + reason);
        // A failure releases the sync but raises no flag, so the remaining tasks still run.
        latch.countDown();
    }
}
