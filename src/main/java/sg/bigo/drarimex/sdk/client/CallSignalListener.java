package sg.bigo.drarimex.sdk.client;

import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;

/**
 * The call channel's failure reports, handed to the service's report router.
 */
class CallSignalListener implements PushRouter {
    final YYClient client;

    CallSignalListener(YYClient client) {
        this.client = client;
    }

    @Override
    public void report(SvcRequest request) {
        // Both the reports and the resets go unchanged to the client's alert manager.
        client.alertManager.report(request);
    }

    @Override
    public void reset() {
        client.alertManager.reset();
    }
}
