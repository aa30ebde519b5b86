/*
 * Starts the first-page request for up to 20 unread status changes. It runs only when it can
 * switch the loader's loading flag from false to true.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import sg.bigo.drarimex.iheima.outlets.VideoCommunityNotifier;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class LoadFirstPageTask implements Runnable {
    final MsgPageLoader loader;

    LoadFirstPageTask(MsgPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            // If a load is already running, this request is dropped, not queued. The callback
            // clears the flag again.
            if (this.loader.loading.compareAndSet(false, true)) {
                VideoCommunityNotifier.subscribeStatusChanges(20, new LoadFirstPageCallback(this));
            }
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, loading is cleared so later loads can run.
            this.loader.loading.set(false);
            e.printStackTrace();
        }
    }
}
