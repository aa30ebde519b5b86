package sg.bigo.svcapi;

/**
 * A network state listener registered with the network receiver by screens and managers that
 * pause their work while the network is down.
 */
public interface ShieldSyncListener extends NetworkStateListener {
}
