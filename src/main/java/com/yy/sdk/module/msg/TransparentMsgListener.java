/*
 * Takes packets with uri 2340. Transparent messages (extra 10696) and their acks (extra 10952)
 * that carry a payload go to the transmitter's handleForward, with the sequence number read from
 * the packet. Any other extra, or a missing payload, rewinds the buffer to its start. Decode
 * errors are printed and dropped.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.proto.common.PayloadMessage;

import sg.bigo.svcapi.proto.PacketListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class TransparentMsgListener implements PacketListener {
    final TransparentMsgTransmitter transmitter;

    TransparentMsgListener(TransparentMsgTransmitter transmitter) {
        this.transmitter = transmitter;
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean rest) {
        // Read before unmarshall moves through the buffer; the short is widened when passed on as
        // an int.
        short seqId = ProtoCodec.peekSeq(data);
        if (uri == 2340) {
            PayloadMessage pkg = new PayloadMessage();
            try {
                pkg.unmarshall(data);
                switch (pkg.extra) {
                    case 10696:
                    case 10952:
                        if (pkg.payload != null) {
                            this.transmitter.handleForward(pkg, seqId);
                            return;
                        }
                        // a missing payload falls through to the rewind
                    default:
                        ((Buffer) data).rewind();
                        break;
                }
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
            }
        }
    }
}
