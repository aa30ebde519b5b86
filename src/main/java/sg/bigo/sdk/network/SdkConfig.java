package sg.bigo.sdk.network;

/**
 * Settings of the network SDK that the linkd login sends: the app id and the network feature
 * flags of this client.
 */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * volatile: a write on one thread is seen by reads on any other.
     */
    public volatile int appId;
    public volatile int networkFlags;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
