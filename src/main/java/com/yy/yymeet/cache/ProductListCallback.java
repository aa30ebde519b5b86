package com.yy.yymeet.cache;

/**
 * Posted when a user's phone, remark and name were set: tells the name-cache listeners about the uid.
 */
class ProductListCallback implements Runnable {
    final NameCacheManagerImpl owner;
    final int uid;

    ProductListCallback(NameCacheManagerImpl owner, int uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void run() {
        // Same forwarding as the others; the uid is the only state kept.
        owner.onUidChanged(uid);
    }
}
