// Stands in for the app servers' friend requests: the add and the reply, each delivered to the other uid.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import com.yy.sdk.protocol.friend.AddBuddyServerReq;
import com.yy.sdk.protocol.friend.AddMeOp;
import com.yy.sdk.protocol.friend.AddMeOpRes;
import com.yy.sdk.protocol.friend.AddMeReq;
import com.yy.sdk.protocol.friend.BuddyDetailRes;

/**
 * The friend job's linkd answers, with the seqId echoed: a request (BuddyDetailRes 519709) is
 * answered by AddBuddyServerReq on 519965 (success for an account, "not registered" otherwise)
 * and goes to the buddy as AddMeReq 512797 with the inviter's name and greeting; a reply (AddMeOp
 * 513053) is answered by AddMeOpRes on 513565 and, when it accepts or denies, goes to the inviter
 * as AddBuddyResWithMsg 513309. Pushes reach only a uid signed in.
 */
final class FriendAnswers {
    static final int URI_ADD_BUDDY = 519709;
    static final int URI_ADD_BUDDY_ACK = 519965;
    static final int URI_ADD_ME = 512797;
    static final int URI_ADD_ME_OP = 513053;
    static final int URI_ADD_ME_OP_RES = 513565;
    static final int URI_ADD_BUDDY_RES = 513309;

    private FriendAnswers() {
    }

    static void register(final StandInServer server) {
        server.on(URI_ADD_BUDDY, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                BuddyDetailRes req = new BuddyDetailRes();
                req.unmarshall(body);
                Accounts.Account buddy = server.accounts().byUid(req.buddyUid);
                AddBuddyServerReq ack = new AddBuddyServerReq();
                ack.myUid = req.myUid;
                ack.appId = req.appId;
                ack.seqId = req.seqId;
                ack.peerUid = req.buddyUid;
                ack.buddyName = req.name;
                ack.userName = buddy == null ? "" : buddy.phone;
                ack.op = buddy == null ? ENUM_ADD_BUDDY_SERVER_OP.ACK_NO_REGISTER : ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS;
                ChatAnswers.send(from, URI_ADD_BUDDY_ACK, ack);
                Peer to = server.peer(req.buddyUid);
                if (to != null) {
                    AddMeReq push = new AddMeReq();
                    push.appId = req.appId;
                    push.inviterUid = from.uid();
                    push.nickName = bytes(name(server, from.uid()));
                    push.msg = bytes(req.remark);
                    push.way = req.type;
                    ChatAnswers.send(to, URI_ADD_ME, push);
                }
            }
        });
        server.on(URI_ADD_ME_OP, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                AddMeOp req = new AddMeOp();
                req.unmarshall(body);
                AddMeOpRes res = new AddMeOpRes();
                res.invitor = req.invitorUid;
                res.myUid = req.myUid;
                res.appId = req.appId;
                res.seqId = req.seqId;
                res.invitorName = bytes(name(server, req.invitorUid));
                res.op = ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS;
                ChatAnswers.send(from, URI_ADD_ME_OP_RES, res);
                Peer to = server.peer(req.invitorUid);
                if (to != null && (req.op == ENUM_ADD_BUDDY_OP.ACCEPT || req.op == ENUM_ADD_BUDDY_OP.DENY)) {
                    to.send(URI_ADD_BUDDY_RES, addBuddyRes(req, from.uid()));
                }
            }
        });
    }

    /** AddBuddyResWithMsg as its unmarshall reads it (its marshall throws). */
    private static ByteBuffer addBuddyRes(AddMeOp reply, int accepter) {
        String msg = reply.msg == null ? "" : reply.msg;
        ByteBuffer bb = ByteBuffer.allocate(16 + 2 + 1 + ProtoCodec.calcMarshallSize(msg)).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(reply.invitorUid);
        bb.putInt(reply.appId);
        bb.putInt(reply.seqId);
        bb.putInt(accepter);
        ProtoCodec.marshallBytes(bb, new byte[0]);
        bb.put(reply.op.byteValue());
        ProtoCodec.marshall(bb, msg);
        bb.flip();
        return bb;
    }

    private static String name(StandInServer server, int uid) {
        Accounts.Account account = server.accounts().byUid(uid);
        return account == null || account.name == null ? "" : account.name;
    }

    private static byte[] bytes(String s) {
        return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
    }
}
