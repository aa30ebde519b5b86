package sg.bigo.sdk.network.link;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

import sg.bigo.svcapi.log.SvcLog;

/**
 * Resolves one LBS host on a thread of its own. The result is stored per network; when the
 * lookup fails the addresses stored for that network are used instead.
 */
class AddressResolveTask extends Thread {
    private final LbsLinkManager manager;
    private final String host;
    private final String network;
    private final LbsLinkManager.AddressCallback callback;
    private final short port;

    AddressResolveTask(LbsLinkManager manager, String host, String network, LbsLinkManager.AddressCallback callback,
            short port) {
        // A daemon thread, so a hanging lookup does not keep the process from exiting.
        super("bigosdk-dns-" + host);
        setDaemon(true);
        this.manager = manager;
        this.host = host;
        this.network = network;
        this.callback = callback;
        this.port = port;
    }

    @Override
    public void run() {
        ArrayList<InetAddress> addresses = null;
        try {
            // getAllByName blocks until the lookup ends, which is why it runs on this thread.
            addresses = new ArrayList<InetAddress>(Arrays.asList(InetAddress.getAllByName(host)));
            // Results are kept per network and host, so a later failed lookup on the same network
            // can fall back on them.
            manager.serviceConfig.getLbsStore().saveResolvedAddresses(network, host, addresses);
        } catch (UnknownHostException e) {
            SvcLog.warn("AddressResolveTask", "resolve " + host + " failed, using stored addresses");
            // Only a failed lookup falls back; the callback then gets whatever the store holds for
            // this network and host.
            addresses = manager.serviceConfig.getLbsStore().getResolvedAddresses(network, host);
        }
        // The callback runs on this lookup thread, not the caller's.
        callback.onResolved(host, addresses, port);
    }
}
