package com.yy.sdk.module.msg;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.proto.call.SrcUidInfo;
import com.yy.sdk.proto.common.PayloadHeader;
import com.yy.sdk.proto.common.PayloadMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.svcapi.Connection;

/** The app's relayed peer message: acked to the peer and handed to the listeners once. */
@RunWith(RobolectricTestRunner.class)
public class TransparentMsgTransmitterTest {

    @Test
    public void aResentCopyIsAckedAgainButDeliveredOnce() {
        FakeLink link = new FakeLink();
        TransparentMsgTransmitter transmitter = new TransparentMsgTransmitter(
                new AppConfig(RuntimeEnvironment.getApplication()), link.as(Connection.class));
        final List<String> delivered = new ArrayList<String>();
        transmitter.registerCallback(new TransparentTransmitListener.TransmitStub() {
            @Override
            public void onTransmitInt(int appId, int msgType) {
            }

            @Override
            public void onTransmitString(int appId, String content) {
                delivered.add(content);
            }
        });
        SrcUidInfo msg = new SrcUidInfo();
        msg.srcUid = 2002;
        msg.sid = 55;
        msg.srcName = "hi";
        PayloadMessage packet = new PayloadMessage();
        packet.header = new PayloadHeader();
        packet.header.sessionId = 2002;
        packet.extra = 10696;
        packet.payload = msg.marshall(ByteBuffer.allocate(msg.size()).order(ByteOrder.LITTLE_ENDIAN)).array();

        // The sender resends the same message id when the first ack is lost.
        for (int i = 0; i < 2; i++) {
            ByteBuffer frame = ProtoCodec.protoToByteBuffer(2340, packet);
            frame.order(ByteOrder.LITTLE_ENDIAN).rewind();
            ProtoCodec.skipHeader(frame);
            link.listeners.get(2340).onData(2340, frame, true);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, delivered.size());
        assertEquals(2, link.sent.size());
        ByteBuffer ack = link.lastBody();
        assertEquals(10952, ack.getInt(ack.position() + 20));
        assertEquals(55, ack.getInt(ack.position() + 28));
    }
}
