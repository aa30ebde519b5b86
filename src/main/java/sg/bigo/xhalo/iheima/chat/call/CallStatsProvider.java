/*
 * Supplies call type, state and timestamp to the CallMetrics interface by querying the remote
 * service from YYGlobals on every call; nothing is cached.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.os.RemoteException;

import sg.bigo.sdk.call.CallMetrics;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;

class CallStatsProvider implements CallMetrics {
    final P2pCallManager service;

    CallStatsProvider(P2pCallManager service) {
        this.service = service;
    }

    @Override
    public int getType() {
        // Starts at 0 and stays 0 if the remote call throws RemoteException, so a failed query
        // looks like a real zero; getState and getTimestamp behave the same.
        int type = 0;
        try {
            type = YYGlobals.getService().getCallInfo().getType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public int getState() {
        int state = 0;
        try {
            state = YYGlobals.getService().getCallInfo().getState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public long getTimestamp() {
        long timestamp = 0L;
        try {
            timestamp = YYGlobals.getService().getCallInfo().getTimestamp();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return timestamp;
    }
}
