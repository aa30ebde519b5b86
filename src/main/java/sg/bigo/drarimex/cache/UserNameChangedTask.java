package sg.bigo.drarimex.cache;

/**
 * After a user's name changed in the cache: broadcasts the new display name and tells the cache
 * listeners that this uid changed.
 */
class UserNameChangedTask implements Runnable {
    final NameCacheImpl manager;
    final int uid;

    UserNameChangedTask(NameCacheImpl manager, int uid) {
        this.manager = manager;
        this.uid = uid;
    }

    /**
     * Broadcasts first, then tells the listeners. Both report only this one uid, as a one-item
     * array.
     */
    @Override
    public void run() {
        NameBroadcaster.notifyUserNameChange(manager.context, uid);
        manager.notifyListenersUsersChanged(new int[] { uid });
    }
}
