package sg.bigo.svcapi.network;

/**
 * The stored LBS and linkd addresses as the module's network data implements them.
 */
public interface NetworkDataSource extends INetworkData {
}
