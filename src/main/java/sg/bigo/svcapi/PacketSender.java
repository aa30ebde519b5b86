package sg.bigo.svcapi;

/**
 * Records the packets sent and received on the linkd connection and their round-trip times.
 */
public interface PacketSender extends ActiveCodeHistoryCallback {

    void onPacketSent(int uri, int bytes);

    /**
     * bytes is the size of the packet received under uri.
     */
    void onPacketReceived(int uri, int bytes);
}
