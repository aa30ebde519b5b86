package sg.bigo.drarimex.sdk.module.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.proto.call.SrcUidInfo;
import sg.bigo.drarimex.sdk.proto.messages.BytesPayload;
import sg.bigo.drarimex.sdk.proto.messages.ControlFlags;
import sg.bigo.svcapi.Connection;

/** A message relayed from a peer: acked to the peer and handed to the listeners once. */
@RunWith(RobolectricTestRunner.class)
public class TransparentTransmitterTest {

    @Test
    public void aResentCopyIsAckedAgainButDeliveredOnce() {
        FakeLink link = new FakeLink();
        TransparentTransmitter transmitter = new TransparentTransmitter(
                new AppConfig(RuntimeEnvironment.getApplication()), link.as(Connection.class));
        final List<String> delivered = new ArrayList<String>();
        transmitter.register(new TransparentTransmitListener.Stub() {
            @Override
            public void onTransmitInt(int key, int value) {
            }

            @Override
            public void onTransmitString(int key, String value) {
                delivered.add(value);
            }
        });
        SrcUidInfo msg = new SrcUidInfo();
        msg.srcUid = 2002;
        msg.sessionId = 55;
        msg.name = "hi";
        BytesPayload packet = new BytesPayload();
        packet.header = new ControlFlags();
        packet.header.sessionId = 2002;
        packet.status = 10696;
        packet.payload = msg.marshall(ByteBuffer.allocate(msg.size()).order(ByteOrder.LITTLE_ENDIAN)).array();

        // The sender resends the same message id when the first ack is lost.
        link.answer(2340, packet);
        link.answer(2340, packet);

        assertEquals(1, delivered.size());
        assertEquals(2, link.sent.size());
        ByteBuffer ack = link.lastBody();
        assertEquals(10952, ack.getInt(ack.position() + 20));
        assertEquals(55, ack.getInt(ack.position() + 28));
    }
}
