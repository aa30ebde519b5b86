package com.yy.sdk.module.msg;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.imchat.packet.MessageReceipt;

/**
 * Tells the server, on the message thread, that a pushed message arrived.
 */
class ReceiveAckRunner implements Runnable {
    final MsgReader reader;
    final MessageReceipt receipt;

    ReceiveAckRunner(MsgReader reader, MessageReceipt receipt) {
        this.reader = reader;
        this.receipt = receipt;
    }

    @Override
    public void run() {
        // The receipt is marshalled when this runs on the message thread, not when the runner is
        // built.
        reader.sender.send(ProtoCodec.protoToByteBuffer(MsgReader.URI_RECEIVE_ACK, receipt));
    }
}
