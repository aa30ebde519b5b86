/*
 * Runnable that starts a GPS-enabled location request with no callback; init uses it as the
 * delayed warm-up.
 */
package sg.bigo.xhalo.iheima.util.location;

class LocateTask implements Runnable {
    final LocationManager manager;

    LocateTask(LocationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.getLocation(null, true);
    }
}
