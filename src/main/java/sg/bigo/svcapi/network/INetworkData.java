package sg.bigo.svcapi.network;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The stored addresses of the LBS and linkd servers: the default LBS list the servers last sent,
 * the last LBS address that worked on each network, resolved host names, and the queue of linkd
 * addresses to try.
 */
public interface INetworkData {

    /**
     * The version of the default LBS list, as saved by saveDefaultLbsAddress.
     */
    short getDefaultLbsVersion();

    ArrayList<InetSocketAddress> getDefaultLbsAddresses();

    /** Keeps the default LBS list (IPv4 int to port) of the given version. */
    void saveDefaultLbsAddress(short version, LinkedHashMap<Integer, Short> addresses);

    /**
     * Kept per network name, so each network has its own last working LBS address.
     */
    InetSocketAddress getLastSuccessLbsAddress(String network);

    void saveSuccessLbsAddress(String network, InetSocketAddress address);

    /**
     * Kept per network and host name.
     */
    ArrayList<InetAddress> getResolvedAddresses(String network, String host);

    void saveResolvedAddresses(String network, String host, ArrayList<InetAddress> addresses);

    /** Replaces the linkd queue with the TCP addresses, each paired with UDP addresses. */
    void putLinkdAddress(List<InetSocketAddress> tcpAddresses, List<InetSocketAddress> udpAddresses);

    /** Takes the next linkd address off the queue, or null when it is empty. */
    LinkdAddress getLinkdAddress();

    /**
     * True when getLinkdAddress would return null.
     */
    boolean isLinkdAddressEmpty();

    void clearLinkdAddresses();
}
