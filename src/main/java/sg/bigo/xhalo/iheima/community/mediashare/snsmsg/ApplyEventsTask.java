/*
 * Runnable that passes a page of events to the loader's handlePage with true as the third
 * argument, then clears the loader's loading flag.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import java.util.List;

class ApplyEventsTask implements Runnable {
    final MsgPageLoader loader;
    final int type;
    final List events;

    ApplyEventsTask(MsgPageLoader loader, int type, List events) {
        this.loader = loader;
        this.type = type;
        this.events = events;
    }

    @Override
    public void run() {
        this.loader.handlePage(this.type, this.events, true);
        // The flag is cleared only after the page is handled, so another load cannot begin partway
        // through this page on this path.
        this.loader.loading.set(false);
    }
}
