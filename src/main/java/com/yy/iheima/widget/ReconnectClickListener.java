/*
 * Click handler for a NoConnectionView's reconnect action. It asks the shared static connection
 * monitor for the current state. When the state is 2, it starts a connection with a
 * ReconnectCallback and records whether the connect call succeeded. In any other state, it only
 * passes the state back to the monitor. With no monitor set, the click just logs a warning.
 */
package com.yy.iheima.widget;

import android.view.View;

import com.yy.iheima.outlets.LinkdHelper;
import com.yy.sdk.util.BaseLogger;

class ReconnectClickListener implements View.OnClickListener {
    final NoConnectionView view;

    ReconnectClickListener(final NoConnectionView view) {
        super();

        this.view = view;
    }

    @Override
    public void onClick(final View view) {
        if (NoConnectionView.connectionMonitor == null) {
            BaseLogger.warn(NoConnectionView.TAG, "TopBar.showLinkdDisconnected: mLinkdStateMonitor == null");
        } else {
            final int state = NoConnectionView.connectionMonitor.computeConnectState();
            if (state == 2) {
                // The callback keeps a reference to this listener, so service errors can reach the
                // view and its context.
                final boolean connect = LinkdHelper.connect(new ReconnectCallback(this));
                NoConnectionView.connectionMonitor.recordStat(connect);
            } else {
                NoConnectionView.connectionMonitor.updateState(state);
            }
        }
    }

}
