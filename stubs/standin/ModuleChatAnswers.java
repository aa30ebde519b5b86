// Stands in for the one-to-one chat server of the app's chat-room module: the send's ack and the delivery to the peer.
package standin;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.drarimex.sdk.protocol.imchat.ChatSendReq;

/**
 * The chat-room module's one-to-one chat, on the module's sessions: a message (ChatSendReq 3360)
 * is acknowledged as sent (MultiRouteChatAck 5920, its seq as the server's) and, when the peer's
 * module session is signed in, delivered to it once as 3360 from the sender in the sender's chat,
 * the payload unchanged, with the server time in s; the server keeps no order of a chat (prevSeq 0).
 */
final class ModuleChatAnswers {
    static final int URI_CHAT = 3360;
    static final int URI_CHAT_ACK = 5920;
    static final byte ACK_SENT = 0;

    private ModuleChatAnswers() {
    }

    static void register(final StandInServer server) {
        // The sender resends until acked: each (sender, seq) goes to the peer once.
        final Set<String> delivered = ConcurrentHashMap.newKeySet();
        RoomAnswers.on(server, URI_CHAT, (from, body) -> {
            ChatSendReq req = new ChatSendReq();
            req.unmarshall(body);
            int to = (int) req.toUid;
            // MultiRouteChatAck: seqId, appId, the peer, the seq, the server's seq, the flag, prevSeq.
            ByteBuffer ack = RoomAnswers.out();
            ack.putInt(req.seq).putInt(0).putInt(to).putInt(req.seq).putInt(req.seq).put(ACK_SENT).putInt(req.prevSeq);
            RoomAnswers.send(from, URI_CHAT_ACK, ack);
            Accounts.Account peer = server.accounts().byUid(to);
            Peer link = server.peer(to);
            if (peer != null && peer.hostUid != 0 && link != null && delivered.add(from.uid() + ":" + req.seq)) {
                req.uid = from.uid();
                req.toUid = from.uid();
                req.sendTime = (int) (System.currentTimeMillis() / 1000);
                req.prevSeq = 0;
                RoomAnswers.send(link, URI_CHAT, req);
            }
        });
    }
}
