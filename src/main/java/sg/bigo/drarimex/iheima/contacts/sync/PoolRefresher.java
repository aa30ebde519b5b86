package sg.bigo.drarimex.iheima.contacts.sync;

/**
 * Runs the contact pool's refresh once a burst of phone book changes has settled.
 */
class PoolRefresher implements Runnable {
    final ContactPool owner;

    PoolRefresher(ContactPool owner) {
        this.owner = owner;
    }

    /**
     * Keeps no state of its own. Each run just calls refresh on the owner.
     */
    @Override
    public void run() {
        owner.refresh();
    }
}
