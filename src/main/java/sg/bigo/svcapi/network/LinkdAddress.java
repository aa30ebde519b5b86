package sg.bigo.svcapi.network;

import java.net.InetSocketAddress;

/**
 * One linkd server as the LBS servers hand it out: its TCP address, the UDP address on the same
 * host and a backup UDP address on another.
 */
public class LinkdAddress {
    public InetSocketAddress tcpAddress;
    public InetSocketAddress udpAddress;
    public InetSocketAddress backupUdpAddress;

    @Override
    public String toString() {
        // Concatenation prints unset addresses as "null", so toString works on a partly filled
        // address.
        return "LinkdAddress[tcp=" + tcpAddress + ",udp=" + udpAddress + ",backupUdp=" + backupUdpAddress + "]";
    }
}
