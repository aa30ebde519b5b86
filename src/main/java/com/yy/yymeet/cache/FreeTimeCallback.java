package com.yy.yymeet.cache;

/**
 * Posted when a user's remark was set: tells the name-cache listeners about the uid.
 */
class FreeTimeCallback implements Runnable {
    final NameCacheManagerImpl owner;
    final int uid;

    FreeTimeCallback(NameCacheManagerImpl owner, int uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void run() {
        // Nothing is read or changed here; only the uid is passed on.
        owner.onUidChanged(uid);
    }
}
