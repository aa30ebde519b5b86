package sg.bigo.xhalo.iheima.contact;

/**
 * Redraws the member adapter for the activity held by the given update runnable.
 */
class ListRefreshRunnable implements Runnable {

    final ContactListUpdateRunnable host;

    ListRefreshRunnable(ContactListUpdateRunnable grp) {
        host = grp;
    }

    @Override
    public void run() {
        host.activity.adapter.notifyDataSetChanged();
    }
}
