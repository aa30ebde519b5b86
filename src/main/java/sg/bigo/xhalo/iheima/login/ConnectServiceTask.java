/*
 * Runnable that asks the service callbacks layer to connect. If the service is unbound, the
 * exception is only printed, so running the task never throws it.
 */
package sg.bigo.xhalo.iheima.login;

import sg.bigo.drarimex.iheima.outlets.ServiceCallbacks;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class ConnectServiceTask implements Runnable {
    final EnterUserInfoActivity activity;

    ConnectServiceTask(EnterUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ServiceCallbacks.connect();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
