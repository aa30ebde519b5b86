package sg.bigo.drarimex.sdk.module.room;

import android.content.Context;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The room module of the service: the user's context, settings and connection, which the room screens reach through its binder.
 */
public class RoomModuleImpl extends RoomModule.Stub {
    private final Context context;
    private final AppConfig config;
    private final ServiceClient client;

    /**
     * Stores the three collaborators as given, without null checks. The binder it extends declares
     * no calls.
     */
    public RoomModuleImpl(Context context, AppConfig config, ServiceClient client) {
        this.context = context;
        this.config = config;
        this.client = client;
    }
}
