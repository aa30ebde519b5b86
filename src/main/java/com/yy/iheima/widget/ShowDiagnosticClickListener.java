/*
 * Click handler that opens the network diagnostic screen. It asks the shared static connection
 * monitor for the current state. In state 2, it saves a network diagnostic on the view and then
 * starts DiagnosticActivity with the VIEW action. In any other state, it only passes the state
 * back to the monitor. With no monitor set, the click just logs a warning.
 */
package com.yy.iheima.widget;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.diagnostic.DiagnosticActivity;
import com.yy.sdk.util.BaseLogger;

class ShowDiagnosticClickListener implements View.OnClickListener {
    final NoConnectionView view;

    ShowDiagnosticClickListener(final NoConnectionView view) {
        super();

        this.view = view;
    }

    @Override
    public void onClick(final View view) {
        if (NoConnectionView.connectionMonitor == null) {
            BaseLogger.warn(NoConnectionView.TAG, "TopBar.showLinkdDiagnostic: mLinkdStateMonitor == null");
        } else {
            final int state = NoConnectionView.connectionMonitor.computeConnectState();
            if (state == 2) {
                // The diagnostic is saved before the activity is started.
                this.view.saveNetworkDiagnostic();

                final Intent intent = new Intent(this.view.context, DiagnosticActivity.class);
                intent.setAction("android.intent.action.VIEW");
                this.view.context.startActivity(intent);
            } else {
                NoConnectionView.connectionMonitor.updateState(state);
            }
        }
    }

}
