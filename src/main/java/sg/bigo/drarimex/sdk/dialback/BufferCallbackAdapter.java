/*
 * Adapts a PacketHandler packet callback to DialbackCallManager2: each onData call passes cookie,
 * buffer and status flag straight to dispatchPacket, with the fourth argument fixed to true.
 */
package sg.bigo.drarimex.sdk.dialback;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketHandler;

class BufferCallbackAdapter implements PacketHandler {
    final DialbackCallManager2 target;

    BufferCallbackAdapter(DialbackCallManager2 target) {
        this.target = target;
    }

    @Override
    public void onData(int cookie, ByteBuffer pack, boolean isOk) {
        target.dispatchPacket(cookie, pack, isOk, true);
    }
}
