package sg.bigo.drarimex.sdk.module;

import android.content.Context;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The events module of the service: the user's context, connection, settings and report router,
 * which the event screens reach through its binder.
 */
public class GeneralManager extends IGeneralManager.IGeneralManagerStub {
    private final Context context;
    private final ServiceClient client;
    private final AppConfig config;
    private final PushRouter reporter;

    public GeneralManager(Context context, ServiceClient client, AppConfig config, PushRouter reporter) {
        this.context = context;
        this.client = client;
        this.config = config;
        this.reporter = reporter;
    }
}
