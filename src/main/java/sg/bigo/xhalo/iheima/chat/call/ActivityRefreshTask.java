/*
 * Runnable that makes the given activity dial the peer's phone whenever it is run.
 */
package sg.bigo.xhalo.iheima.chat.call;

class ActivityRefreshTask implements Runnable {
    final P2pCallActivity activity;

    ActivityRefreshTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dialPeerPhone();
    }
}
