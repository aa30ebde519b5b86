/*
 * Receives packets as a PacketListener and passes each type id, buffer and response-or-push flag
 * to the owner's dispatchPacket, always adding false as the last argument.
 */
package sg.bigo.drarimex.sdk.dialback;

import java.nio.ByteBuffer;
import sg.bigo.svcapi.proto.PacketListener;

class PushDataForwarder implements PacketListener {
    final DialbackCallManager2 owner;

    PushDataForwarder(DialbackCallManager2 owner2) {
        this.owner = owner2;
    }

    @Override // sg.bigo.svcapi.proto.PacketListener
    public void onData(int typeId, ByteBuffer data, boolean respOrPush) {
        this.owner.dispatchPacket(typeId, data, respOrPush, false);
    }
}
