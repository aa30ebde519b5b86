/*
 * Runnable posted as a timeout that makes the location manager report failure to waiting
 * callbacks.
 */
package sg.bigo.xhalo.iheima.util.location;

class FailTask implements Runnable {
    final LocationManager manager;

    FailTask(LocationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.notifyFail();
    }
}
