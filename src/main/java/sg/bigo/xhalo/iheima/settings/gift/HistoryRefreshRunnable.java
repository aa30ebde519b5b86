/*
 * Refreshes the history fragment's list adapter when run, and does nothing if the adapter is not
 * set yet.
 */
package sg.bigo.xhalo.iheima.settings.gift;

class HistoryRefreshRunnable implements Runnable {

    final GiftExchangeHistoryListFragment fragment;

    HistoryRefreshRunnable(GiftExchangeHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listAdapter != null) {
            fragment.listAdapter.notifyDataSetChanged();
        }
    }

}
