/*
 * Runnable that bulk-inserts the given events with the given mode through the loader's application
 * context, on whichever thread runs it.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import java.util.List;

import sg.bigo.drarimex.iheima.content.KKContentUtils;

class SaveEventsTask implements Runnable {
    final MsgPageLoader loader;
    final List events;
    final int mode;

    SaveEventsTask(MsgPageLoader loader, List events, int mode) {
        this.loader = loader;
        this.events = events;
        this.mode = mode;
    }

    @Override
    public void run() {
        KKContentUtils.bulkInsertEvents(this.loader.appContext, this.events, this.mode);
    }
}
