// Stands in for the app servers' one-to-one chat: the send's ack and the delivery to the peer.
package standin;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.imchat.ChatHeaderPacket;
import com.yy.sdk.protocol.imchat.packet.MessageAck;
import com.yy.sdk.protocol.imchat.packet.MessageFromUser;

/**
 * The one-to-one chat job's linkd answers: a message (MessageFromUser 416) is acknowledged as sent
 * (MessageAck 672, with the server time in ms) and, when the peer (its chatId) is signed in,
 * delivered to it once as ChatHeaderPacket 3360 from the sender, with the body unchanged.
 */
final class ChatAnswers {
    static final int URI_MESSAGE = 416;
    static final int URI_MESSAGE_ACK = 672;
    static final int URI_CHAT_PUSH = 3360;
    static final short RES_SENT = 200;

    private ChatAnswers() {
    }

    static void register(final StandInServer server) {
        // The sender resends until acked: each (sender, seqId) goes to the peer once.
        final Set<String> delivered = ConcurrentHashMap.newKeySet();
        server.on(URI_MESSAGE, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                MessageFromUser req = new MessageFromUser();
                req.unmarshall(body);
                long now = System.currentTimeMillis();
                MessageAck ack = new MessageAck();
                ack.senderUid = from.uid();
                ack.sendSeqId = req.seqId;
                ack.serviceType = req.serviceType;
                ack.timestamp = now;
                ack.resCode = RES_SENT;
                send(from, URI_MESSAGE_ACK, ack);
                Peer to = server.peer((int) req.chatId);
                if (to != null && delivered.add(from.uid() + ":" + req.seqId)) {
                    ChatHeaderPacket push = new ChatHeaderPacket();
                    push.header.seq = (int) req.seqId;
                    push.header.sid = from.uid();
                    push.header.toUid = (int) req.chatId;
                    push.header.payload = req.body;
                    push.header.msgType = req.msgType;
                    push.header.sendTime = now / 1000;
                    push.resultCode = 0;
                    send(to, URI_CHAT_PUSH, push);
                }
            }
        });
    }

    /** Sends an answer of the app's own codec, whose marshall works, as its body. */
    static void send(Peer to, int uri, com.yy.sdk.proto.Marshallable m) {
        ByteBuffer packet = ProtoCodec.encode(uri, m);
        packet.position(ProtoCodec.HEADER_SIZE);
        to.send(uri, packet);
    }
}
