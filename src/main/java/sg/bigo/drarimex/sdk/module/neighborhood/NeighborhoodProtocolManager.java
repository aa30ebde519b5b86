package sg.bigo.drarimex.sdk.module.neighborhood;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The neighbourhood module of the service: the user's settings and connection, which the nearby
 * screens reach through its binder.
 */
public class NeighborhoodProtocolManager extends NeighborhoodProtocolAnalysisManager.Stub {
    private final AppConfig config;
    private final ServiceClient client;

    /**
     * Only stores config and client. The class adds no transactions, so its binder answers just
     * the descriptor query.
     */
    public NeighborhoodProtocolManager(AppConfig config, ServiceClient client) {
        this.config = config;
        this.client = client;
    }
}
