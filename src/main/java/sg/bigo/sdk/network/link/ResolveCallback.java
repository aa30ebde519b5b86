package sg.bigo.sdk.network.link;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Files the addresses a host resolved to into the connect attempt's lists: the first mobile host
 * in the direct list, the second hosts in the backup list, the third mobile and first WiFi host
 * in the fallback list and the third WiFi host in the extra list.
 */
class ResolveCallback implements LbsLinkManager.AddressCallback {
    private final LbsLinkManager.ConnectTask task;

    ResolveCallback(LbsLinkManager.ConnectTask task) {
        this.task = task;
    }

    @Override
    public void onResolved(String host, ArrayList<InetAddress> addresses, short port) {
        // Empty results are dropped, so a list already filed from another lookup stays.
        if (host == null || addresses == null || addresses.isEmpty()) {
            return;
        }
        LbsConfig config = LbsConfig.getInstance();
        // Resolve threads call this concurrently; StopTask takes the same lock.
        synchronized (task) {
            // The first match wins. With the default "localhost" everywhere in mode 0, every host
            // goes to the backup list.
            if (config.mode == 1 && host.equals(config.mobileHost1)) {
                task.directAddrs = addresses;
            } else if (host.equals(config.mobileHost2) || host.equals(config.wifiHost2)) {
                task.backupAddrs = addresses;
            } else if (host.equals(config.mobileHost3) || host.equals(config.wifiHost1)) {
                task.fallbackAddrs = addresses;
            } else if (host.equals(config.wifiHost3)) {
                task.extraAddrs = addresses;
            } else {
                // Any other host, including mobileHost1 outside mode 1, lands in the direct list.
                task.directAddrs = addresses;
            }
        }
    }
}
