/*
 * Handles incoming packets of type 2340. It reads the header short and unmarshals a BytesPayload,
 * dropping any packet that fails to parse. The payload goes to handleForwardToPeer only when it is
 * non-null and has status 10696 or 10952, the two statuses the transmitter sends. Otherwise the
 * buffer is rewound to its start.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.proto.messages.BytesPayload;

class TransparentPushHandler implements PacketListener {
    final TransparentTransmitter owner;

    TransparentPushHandler(TransparentTransmitter transparentTransmitter) {
        this.owner = transparentTransmitter;
    }

    @Override
    public void onData(int type, ByteBuffer data, boolean isDoubleChannel) {
        short auth = ProtoUtil.readHeaderShort(data);
        if (type == 2340) {
            BytesPayload cli = new BytesPayload();
            try {
                cli.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            if (cli.payload == null || (cli.status != 10696 && cli.status != 10952)) {
                ((Buffer) data).rewind();
            } else {
                this.owner.handleForwardToPeer(cli, auth);
            }
        }
    }
}
