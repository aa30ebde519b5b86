package sg.bigo.xhalo.channel;

/**
 * Names of the distribution channels that the module treats apart.
 */
public class ChannelConstants {
    /** The partner channel whose logo the splash shows at its foot. */
    public static final String COOPER_CHANNEL = "kuaiya";
}
