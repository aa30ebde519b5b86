package com.yy.yymeet.cache;

/**
 * Posted when a user's remark in a group was set: tells the name-cache listeners about the uid.
 */
class LazyAdapter implements Runnable {
    final NameCacheManagerImpl owner;
    final int uid;

    LazyAdapter(NameCacheManagerImpl owner, int uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void run() {
        // Carries no remark itself, only the uid the listeners are told.
        owner.onUidChanged(uid);
    }
}
