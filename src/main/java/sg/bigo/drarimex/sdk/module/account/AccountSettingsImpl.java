package sg.bigo.drarimex.sdk.module.account;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The account settings module of the service: the connection and the user's settings, which the
 * account screens reach through its binder.
 */
public class AccountSettingsImpl extends IAccountSettings.Stub {
    private final ServiceClient client;
    private final AppConfig config;

    /**
     * IAccountSettings declares no calls; its binder answers only the descriptor query.
     */
    public AccountSettingsImpl(ServiceClient client, AppConfig config) {
        this.client = client;
        this.config = config;
    }
}
