package sg.bigo.drarimex.sdk.module.buddy;

import android.content.Intent;

/**
 * Tells the screens that the buddies found in the phone book changed; posted with a delay so that a burst of changes is announced once.
 */
class BlackListUnsyncTask implements Runnable {
    final BuddyManagerImpl manager;

    BlackListUnsyncTask(BuddyManagerImpl manager) {
        this.manager = manager;
    }

    /**
     * Runs on the daemon handler 5000 ms after the last contact sync that changed storage. The
     * intent carries no extras.
     */
    @Override
    public void run() {
        manager.context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH"));
    }
}
