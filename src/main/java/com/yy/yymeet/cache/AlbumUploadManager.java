package com.yy.yymeet.cache;

/**
 * Posted when a user's name was set: tells the name-cache listeners about the uid.
 */
class AlbumUploadManager implements Runnable {
    final NameCacheManagerImpl owner;
    final int uid;

    AlbumUploadManager(NameCacheManagerImpl owner, int uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void run() {
        // Only forwards the uid, on whichever thread this was posted to.
        owner.onUidChanged(uid);
    }
}
