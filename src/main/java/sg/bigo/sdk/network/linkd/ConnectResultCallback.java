package sg.bigo.sdk.network.linkd;

import android.os.Bundle;
import android.os.SystemClock;

import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.network.LinkdAddress;

/**
 * Gets the login result of a new linkd connection: success makes it the active connection,
 * a failure closes it and is reported to the login callbacks.
 */
class ConnectResultCallback implements ResultCallback {
    private final LinkdManager manager;
    private final boolean viaProxy;
    private final long startTime;
    private final LinkdAddress address;

    ConnectResultCallback(LinkdManager manager, boolean viaProxy, long startTime, LinkdAddress address) {
        this.manager = manager;
        this.viaProxy = viaProxy;
        this.startTime = startTime;
        this.address = address;
    }

    @Override
    public void onResult(Bundle result) {
        // A missing result code counts as failure 13.
        int code = result.getInt("result_code", 13);
        // startTime must come from elapsedRealtime too; that clock is unaffected by wall-clock
        // changes.
        long cost = SystemClock.elapsedRealtime() - startTime;
        if (manager.linkdStat != null) {
            manager.linkdStat.onConnectResult(code == 0, code, cost);
        }
        if (code == 0) {
            // Only success updates the proxy state; a failure leaves it as it was.
            ProxyManager.getInstance().setConnected(viaProxy);
        }
        manager.onConnectResult(code, address);
    }
}
