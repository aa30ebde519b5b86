package sg.bigo.sdk.network.linkd;

import sg.bigo.sdk.network.keyexchange.proto.PCS_UdpPing;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Checks, 500 ms after a UDP ping, whether anything came back: then the UDP channel is ready and
 * the client binds it to its login; otherwise the ping is sent again until the count runs out.
 */
class UdpL1PingCheckTask implements Runnable {
    private final LinkdConn.UdpL1Callback callback;

    UdpL1PingCheckTask(LinkdConn.UdpL1Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LinkdConn conn = callback.conn();
        // The channel was closed meanwhile: stop, without resending or posting again.
        if (conn.udpL1Channel == null) {
            return;
        }
        // A count of 0 means an answer came back since the pings began.
        if (conn.udpL1PingCount.get() == 0) {
            conn.udpL1Ready = true;
            conn.sendClientInfo();
        } else if (conn.udpL1PingCount.decrementAndGet() > 0) {
            conn.udpL1Channel.send(ProtoMarshaller.toByteBuffer(3863, new PCS_UdpPing()));
            conn.handler.postDelayed(this, 500L);
        } else {
            // Out of pings: UDP is marked not ready and the check is not posted again.
            conn.udpL1Ready = false;
        }
    }
}
