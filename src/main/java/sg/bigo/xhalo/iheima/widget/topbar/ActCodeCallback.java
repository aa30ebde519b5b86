package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.netdiag.ReportRegistry;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Click on the "diagnose" banner of a top bar: while the link is still down, the network type is
 * recorded as diagnosed today and a network report is written (see the netdiag package);
 * otherwise the bars only catch up with the state.
 */
class ActCodeCallback implements View.OnClickListener {
    final AbsTopBar topBar;

    ActCodeCallback(AbsTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View v) {
        AbsTopBar.ConnectionStateMonitor monitor = AbsTopBar.monitor;
        if (monitor == null) {
            LevelLogUtil.warn(AbsTopBar.TAG, "TopBar.diagnose: no monitor");
            return;
        }
        int state = monitor.computeConnectState();
        // The state is recomputed at click time because the banner may be out of date. Only state
        // 2 writes the report; any other value just brings the bars up to date.
        if (state == 2) {
            // The diagnosis is recorded before the broadcast, and the bars are updated after it,
            // whether or not anyone receives it.
            topBar.recordDiagnosticNet();
            Intent intent = new Intent(ReportRegistry.REPORT_NETWORK_STATISTIC_BROADCAST_ACTION);
            intent.putExtra("EXTRA", "AbsTopBar:diagnostic");
            topBar.getContext().sendBroadcast(intent);
            monitor.setState(state);
        } else {
            monitor.setState(state);
        }
    }
}
