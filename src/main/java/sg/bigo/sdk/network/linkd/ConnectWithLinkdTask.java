package sg.bigo.sdk.network.linkd;

import android.os.SystemClock;

/**
 * Connects to the next stored linkd address with the stored cookie.
 */
class ConnectWithLinkdTask implements Runnable {
    private final LinkdManager manager;

    ConnectWithLinkdTask(LinkdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Timed from now. The LBS callbacks pass true here after a fresh answer; this passes
        // false.
        manager.doConnect(SystemClock.elapsedRealtime(), false);
    }
}
