/*
 * Forwards connection-state changes to the push message tracker. State 2 calls
 * PushManager.tracker.onConnected(), and every other state and event is ignored.
 */
package sg.bigo.sdk.push;

import sg.bigo.svcapi.client.ConnectionStateListener;

final class ConnectionListener implements ConnectionStateListener {
    @Override
    public void onEvent(int state, byte[] ipAddr) {
    }

    @Override
    public void onConnectionStateChanged(int state) {
        if (state == 2) {
            PushManager.tracker.onConnected();
        }
    }
}
