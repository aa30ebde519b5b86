package sg.bigo.sdk.alert;

import android.content.Context;

import sg.bigo.sdk.network.helper.NetworkHelper;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * Makes the report router of the app: failure reports are kept (at most capacity, the oldest
 * dropped first) and sent to the stat server while the service client may report.
 */
public final class AlertFactory {
    private AlertFactory() {
    }

    /**
     * A capacity below 1 is raised to 1 by AlertRouter, so at least one report can wait.
     */
    public static PushRouter create(Context context, AppInfo appInfo, ServiceClient client, NetworkHelper network,
            int capacity) {
        return new AlertRouter(appInfo, client, network, capacity);
    }
}
