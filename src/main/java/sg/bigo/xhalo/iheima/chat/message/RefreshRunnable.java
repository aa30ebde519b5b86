package sg.bigo.xhalo.iheima.chat.message;

/**
 * Runs once scrolling settled: the rows are bound again, so emoji animations resume or pause with
 * the scroll state.
 */
class RefreshRunnable implements Runnable {
    final ChatMessageAdapter owner;

    RefreshRunnable(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Rebinds every visible row, not only the ones that changed.
        owner.notifyDataSetChanged();
    }
}
