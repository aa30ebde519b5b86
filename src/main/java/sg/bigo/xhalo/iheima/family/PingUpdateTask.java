/*
 * Passes the received ping array to the detail activity's member adapter; PingCallback runs it
 * through the activity's handler.
 */
package sg.bigo.xhalo.iheima.family;

import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateAndLastPing;

class PingUpdateTask implements Runnable {
    final PingCallback callback;
    final UserCoordinateAndLastPing[] pings;

    PingUpdateTask(PingCallback callback, UserCoordinateAndLastPing[] pings) {
        this.callback = callback;
        this.pings = pings;
    }

    @Override
    public void run() {
        callback.activity.memberAdapter.setPings(pings);
    }
}
