package sg.bigo.svcapi;

/**
 * The host of the linkd connection, told when the device's network changes.
 */
public interface ServiceHost extends NetworkStateListener {
}
