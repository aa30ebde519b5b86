/*
 * Runnable posted as a delayed timeout that makes the location manager drop its provider and
 * waiting callbacks.
 */
package sg.bigo.xhalo.iheima.util.location;

class DestroyTask implements Runnable {
    final LocationManager manager;

    DestroyTask(LocationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.destroy();
    }
}
