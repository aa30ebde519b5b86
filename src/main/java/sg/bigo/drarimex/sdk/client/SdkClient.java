package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.module.follows.FollowManager;

/**
 * The running service's managers, for code inside the service process.
 */
public final class SdkClient {

    /**
     * Static access only; there are no instances.
     */
    private SdkClient() {
    }

    /** The follow manager of the running service, or null before it started. */
    public static FollowManager getFollowManager() {
        return YYClient.getFollowsManager();
    }
}
