/*
 * Passes every packet it receives to the host's handleProtocolData with the last flag set to
 * false, where OnlinePushAdapter passes true.
 */
package com.yy.sdk.dialback;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketListener;

class OfflinePushAdapter implements PacketListener {
    final DialbackCallManager2 host;

    OfflinePushAdapter(DialbackCallManager2 host) {
        this.host = host;
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean canBeReused) {
        this.host.handleProtocolData(uri, data, canBeReused, false);
    }
}
