package sg.bigo.drarimex.sdk.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.module.group.GroupManager;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupChatAck;
import sg.bigo.drarimex.sdk.protocol.imchat.ChatRecordInfo;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;

/** A group chat message through the message module: stored, sent on the link, acked as sent. */
@RunWith(RobolectricTestRunner.class)
public class GroupMessageSendTest {
    private static final int SID = 0x1234;
    private static final int TIMESTAMP = 777;

    private Context context;
    private FakeLink link;
    private MessageManager messages;
    private final long gid = ChatUtils.combineToLong(SID, TIMESTAMP);

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        link = new FakeLink();
        AppConfig config = new AppConfig(context);
        // uid is the sender, and loginTS is added to the stored message id to form the seq checked
        // below.
        config.getLoginInfo().uid = 1001;
        config.getLoginInfo().loginTS = 5000;
        GroupManager groups = new GroupManager(context, config, link.as(Connection.class), () -> true,
                link.as(PushRouter.class), new OfflineMsgDispatcher());
        messages = new MessageManager(context, link.as(ServiceClient.class), new OfflineMsgDispatcher(), config,
                groups, null, link.as(PushRouter.class));
    }

    private void runImThread() {
        // Sending and ack handling are posted to the IM message looper, and one second of idling
        // runs them.
        Shadows.shadowOf(ThreadHandlers.getImMsgHandler().getLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void groupMessageGoesOutAndItsAckMarksItSent() throws Exception {
        YYMessage msg = new YYMessage();
        msg.chatId = gid;
        msg.uid = 1001;
        msg.direction = 0;
        msg.content = "hello hikers";
        msg.time = System.currentTimeMillis();

        // sendMessage returns the local row id before anything is sent, and runImThread is what
        // actually sends it.
        long id = messages.sendMessage(msg);
        runImThread();

        // The id comes from the local store, so a positive id shows the message was saved before
        // sending.
        assertTrue("message stored", id > 0);
        assertEquals(517507, link.lastUri());
        ByteBuffer body = link.lastBody();
        assertEquals(SID, body.getInt());
        body.getInt();
        int seq = body.getInt();
        // seq = loginTS + message id; for example, message id 3 gives 5000 + 3 = 5003.
        assertEquals(5000 + (int) id, seq);
        // A short between the seq and the payload is skipped unchecked.
        body.getShort();
        // The payload is a length-prefixed byte array holding a little-endian ChatRecordInfo.
        ByteBuffer payload = ByteBuffer.wrap(ProtoUtil.unMarshallByteArray(body)).order(ByteOrder.LITTLE_ENDIAN);
        ChatRecordInfo record = new ChatRecordInfo();
        record.unmarshall(payload);
        assertEquals("hello hikers", record.message);

        GroupChatAck ack = new GroupChatAck();
        ack.sid = SID;
        ack.timestamp = TIMESTAMP;
        // The ack finds the stored message through sid, timestamp and the seq taken from the
        // request.
        ack.seq = seq;
        ack.res = 200;
        link.answer(517763, ack);
        runImThread();

        YYMessage stored = MessageUtils.getMessageById(context, id);
        assertNotNull(stored);
        // An ack with res 200 moves the status to 3, while the refused ack in the next test gives
        // 5.
        assertEquals(3, stored.status);
    }

    @Test
    public void refusedGroupMessageIsMarkedFailed() throws Exception {
        YYMessage msg = new YYMessage();
        msg.chatId = gid;
        msg.uid = 1001;
        msg.content = "nobody hears";
        msg.time = System.currentTimeMillis();

        long id = messages.sendMessage(msg);
        runImThread();
        ByteBuffer body = link.lastBody();
        // The body layout is the same as above: the sid, an unchecked int, then the seq.
        body.getInt();
        body.getInt();
        int seq = body.getInt();

        GroupChatAck ack = new GroupChatAck();
        ack.sid = SID;
        ack.timestamp = TIMESTAMP;
        ack.seq = seq;
        ack.res = 404;
        link.answer(517763, ack);
        runImThread();

        assertEquals(5, MessageUtils.getMessageById(context, id).status);
    }
}
