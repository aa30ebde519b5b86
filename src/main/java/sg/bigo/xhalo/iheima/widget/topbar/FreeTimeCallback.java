package sg.bigo.xhalo.iheima.widget.topbar;

import android.os.RemoteException;
import android.view.View;

import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;

/**
 * Click on the "disconnected" banner of a top bar: when the link is still down the service is
 * asked to connect it and the bars show the connecting state; otherwise the bars only catch up
 * with the state.
 */
class FreeTimeCallback implements View.OnClickListener {
    final AbsTopBar topBar;

    FreeTimeCallback(AbsTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View v) {
        AbsTopBar.ConnectionStateMonitor monitor = AbsTopBar.monitor;
        if (monitor == null) {
            LevelLogUtil.warn(AbsTopBar.TAG, "TopBar.reconnect: no monitor");
            return;
        }
        int state = monitor.computeConnectState();
        if (state == 2) {
            // Both success and failure schedule a refresh, so the bars leave the connecting state
            // either way. Both run when the service answers, not inside this click.
            boolean sent = LinkdHelper.connectLinkd(new DisconnectCallback.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    AbsTopBar.monitor.scheduleRefresh();
                }

                @Override
                public void onFailure(int resCode, String reason, int timeLeft, int limitSec) throws RemoteException {
                    LevelLogUtil.warn(AbsTopBar.TAG, "TopBar.reconnect failed:" + resCode);
                    AbsTopBar.monitor.scheduleRefresh();
                }
            });
            // The attempt is counted whether or not the request was sent.
            monitor.countNetworkEvent(sent);
            // Only a sent request shows the connecting state (3). If the request was not sent, the
            // bars are left as they were.
            if (sent) {
                monitor.setState(3);
            }
        } else {
            monitor.setState(state);
        }
    }
}
