/*
 * Runnable posted to the main-thread handler that hands the manager's current counts object to its
 * listener.
 */
package sg.bigo.xhalo.iheima.follows.list;

class CountsNotifyTask implements Runnable {
    final FollowManager manager;

    CountsNotifyTask(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.mListener.onCountsLoaded(this.manager.counts);
    }
}
