package sg.bigo.drarimex.sdk.module.profile;

import android.content.Context;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.message.MessageManager;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The profile module of the service: the user's context, settings, connection and message module,
 * which the profile screens reach through its binder.
 */
public class ProfileModuleImpl extends FloatWindowManager.Stub {
    private final Context context;
    private final AppConfig config;
    private final ServiceClient client;
    private final MessageManager messageManager;

    /**
     * Only stores its arguments. The class adds no transactions, so the binder answers just the
     * descriptor query.
     */
    public ProfileModuleImpl(Context context, AppConfig config, ServiceClient client, MessageManager messageManager) {
        this.context = context;
        this.config = config;
        this.client = client;
        this.messageManager = messageManager;
    }
}
