/*
 * Requests the next page of content changes, starting at the loader's oldestTime. It runs only if
 * it wins the loading flag, and the callback clears that flag.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import sg.bigo.drarimex.iheima.outlets.VideoCommunityNotifier;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class LoadMorePageTask implements Runnable {
    final MsgPageLoader loader;

    LoadMorePageTask(MsgPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        int i = 20;
        try {
            if (this.loader.loading.compareAndSet(false, true)) {
                // page size is capped at 20
                if (this.loader.remaining < 20) {
                    i = this.loader.remaining;
                }
                VideoCommunityNotifier.subscribeContentChanges(this.loader.oldestTime, i, new LoadMorePageCallback(this));
            }
        } catch (YYServiceUnboundException e) {
            this.loader.loading.set(false);
            e.printStackTrace();
        }
    }
}
