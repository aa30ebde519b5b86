/*
 * Runnable that broadcasts the current cached name for a single uid, using the manager's context
 * and NameBroadcaster.
 */
package sg.bigo.drarimex.cache;

class UserNameNotifierU implements Runnable {
    final NameCacheImpl manager;
    final int uid;

    UserNameNotifierU(NameCacheImpl manager, int uid) {
        this.manager = manager;
        this.uid = uid;
    }

    @Override
    public void run() {
        NameBroadcaster.notifyUserNameChange(manager.context, uid);
    }
}
