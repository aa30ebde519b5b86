package sg.bigo.xhalo.iheima.widget.topbar;

import java.util.ArrayList;

/**
 * Works out the shared connection state again and redraws the banner of every top bar that shows
 * it.
 */
class ConnectionRefreshTask implements Runnable {
    final AbsTopBar.ConnectionStateMonitor monitor;

    ConnectionRefreshTask(AbsTopBar.ConnectionStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.refreshConnectionState();
        // Iterates over a copy, so bars joining or leaving views during a redraw do not disturb
        // the loop.
        for (AbsTopBar bar : new ArrayList<AbsTopBar>(monitor.views)) {
            bar.refreshConnectionView();
        }
    }
}
