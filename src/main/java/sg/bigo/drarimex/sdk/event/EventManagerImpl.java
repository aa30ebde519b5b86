package sg.bigo.drarimex.sdk.event;

import sg.bigo.svcapi.service.ServiceClient;

/**
 * The service's EventManager, bound to the service client it would send its events through.
 */
public class EventManagerImpl extends EventManager.Stub {
    /**
     * Held for sending events; no method of this class reads it yet.
     */
    final ServiceClient serviceClient;

    public EventManagerImpl(ServiceClient serviceClient) {
        this.serviceClient = serviceClient;
    }
}
