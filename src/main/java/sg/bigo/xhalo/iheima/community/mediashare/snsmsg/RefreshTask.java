/*
 * Refreshes messages: it fills the loader's cachedMessages from the database, then subscribes to
 * 20 content changes from oldestTime. It runs only when it can take the loading flag.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import sg.bigo.drarimex.iheima.outlets.VideoCommunityNotifier;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class RefreshTask implements Runnable {
    final MsgPageLoader loader;

    RefreshTask(MsgPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            if (this.loader.loading.compareAndSet(false, true)) {
                // The database read happens before the subscription, so cachedMessages is set
                // before the callback can run.
                this.loader.cachedMessages = this.loader.loadMessagesFromDb();
                VideoCommunityNotifier.subscribeContentChanges(this.loader.oldestTime, 20, new RefreshCallback(this));
            }
        } catch (YYServiceUnboundException e) {
            this.loader.loading.set(false);
            e.printStackTrace();
        }
    }
}
