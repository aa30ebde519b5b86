/*
 * Runnable that calls the loader's loadMessagesFromDb on whichever thread runs it.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

class ReloadTask implements Runnable {
    final MsgPageLoader loader;

    ReloadTask(MsgPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.loadMessagesFromDb();
    }
}
