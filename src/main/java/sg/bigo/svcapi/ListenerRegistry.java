package sg.bigo.svcapi;

import sg.bigo.sdk.network.linkd.LinkdManager;

/**
 * Registers a linkd manager for the network changes and app state it must follow.
 */
public interface ListenerRegistry {

    /**
     * The manager is registered for network changes and app state.
     */
    void register(LinkdManager manager);
}
