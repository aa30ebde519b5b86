package sg.bigo.drarimex.sdk.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMemberInfo;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.report.PushRouter;

/** Group invitations and media permission: each request goes out and its answer reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteTest {
    /**
     * The gid is combineToLong(SID, TIMESTAMP). The invite answer writes the same two ints, and
     * the result's mGid must equal that gid.
     */
    private static final int SID = 7001;
    private static final int TIMESTAMP = 1500000000;

    private FakeLink link;
    private GroupManager manager;
    private int resultCode = -1;
    private InviteGroupResInfo result;

    /** The server's invite answer (uri 516483), in the layout InviteGroupRes reads. */
    static class InviteAnswer implements Marshallable {
        int seqId;
        GroupMemberInfo notFriend;
        GroupMemberInfo black;

        @Override
        public int size() {
            // Must equal what marshall writes. 20 covers the five leading ints, then come both
            // member lists, then 8 for two ints, 4 for one int and 8 for the closing long.
            return 20 + ProtoUtil.calcMarshallSize(Arrays.asList(notFriend))
                    + ProtoUtil.calcMarshallSize(Arrays.asList(black)) + 8 + 4 + 8;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            // Field order must match what InviteGroupRes reads. The 50 and 4 below come back as
            // mNumberLimit and groupAttr.
            out.putInt(1);
            out.putInt(seqId);
            out.putInt(SID);
            out.putInt(TIMESTAMP);
            out.putInt(1001);
            ProtoUtil.marshall(out, Arrays.asList(notFriend), GroupMemberInfo.class);
            ProtoUtil.marshall(out, Arrays.asList(black), GroupMemberInfo.class);
            out.putInt(200);
            out.putInt(50);
            out.putInt(4);
            out.putLong(0L);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            // Answers are only written to the link, never read back here.
            throw new UnsupportedOperationException();
        }
    }

    /** The server's media permission answer (uri 672643): uid, seq, room, the option, the result. */
    static class PermissionAnswer implements Marshallable {
        int seqId;
        long roomId;

        @Override
        public int size() {
            // 4 (uid) + 4 (seq) + 8 (room) + 1 (option) + 4 (result) = 21 bytes, matching
            // marshall.
            return 21;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(1001);
            out.putInt(seqId);
            out.putLong(roomId);
            // The option byte, which onSuccess is expected to receive as 1.
            out.put((byte) 1);
            out.putInt(200);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            throw new UnsupportedOperationException();
        }
    }

    private static GroupMemberInfo member(int uid, String name) {
        GroupMemberInfo m = new GroupMemberInfo();
        m.uid = uid;
        m.userName = name;
        return m;
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        link = new FakeLink();
        manager = new GroupManager(context, new AppConfig(context), link.as(Connection.class), () -> true,
                link.as(PushRouter.class), new OfflineMsgDispatcher());
        // The proxy records only onInviteResult and returns null for every method. A listener
        // method with a primitive return type would therefore throw NullPointerException if
        // called.
        manager.setGroupEventCallback((GroupEventListener) Proxy.newProxyInstance(
                GroupEventListener.class.getClassLoader(), new Class<?>[] {GroupEventListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onInviteResult")) {
                        resultCode = (Integer) args[0];
                        result = (InviteGroupResInfo) args[1];
                    }
                    return null;
                }));
    }

    @Test
    public void answerSplitsTheInviteesIntoAddedNotFriendsAndBlacklisted() throws Exception {
        long gid = ChatUtils.combineToLong(SID, TIMESTAMP);
        // Uids 11, 12 and 13 are invited. The answer names 12 as not a friend and 13 as
        // blacklisted, leaving 11 as the added friend.
        manager.searchByNameAndIds(gid, "friends", new int[] {11, 12, 13});

        assertEquals(729987, link.lastUri());
        ByteBuffer body = link.lastBody();
        // Skips the first int. The second is the request's seq, which is copied into the answer.
        body.getInt();
        InviteAnswer answer = new InviteAnswer();
        answer.seqId = body.getInt();
        answer.notFriend = member(12, "bob");
        answer.black = member(13, "eve");
        link.answer(516483, answer);

        assertEquals(0, resultCode);
        assertNotNull(result);
        assertEquals(gid, result.mGid);
        assertEquals(Arrays.asList(11), result.mFriendUids);
        assertEquals(Arrays.asList(12), result.mNotFriendUids);
        assertEquals(Arrays.asList("bob"), result.mNotFriendUserNames);
        assertEquals(Arrays.asList(13), result.mBlackUids);
        assertEquals(50, result.mNumberLimit);
        assertEquals(4, result.groupAttr);
    }

    @Test
    public void mediaPermissionGoesOutAndItsAnswerReachesTheListener() throws Exception {
        // An array, because the anonymous listener can only capture effectively final locals.
        final int[] option = {-1};
        long gid = ChatUtils.combineToLong(SID, TIMESTAMP);
        manager.bindServiceToGroup(gid, new IIntResultListener.IIntResultListenerStub() {
            @Override
            public void onSuccess(int value) {
                option[0] = value;
            }

            @Override
            public void onFailure(int code) {
            }
        });

        assertEquals(672387, link.lastUri());
        ByteBuffer body = link.lastBody();
        body.getInt();
        PermissionAnswer answer = new PermissionAnswer();
        answer.seqId = body.getInt();
        answer.roomId = gid;
        link.answer(672643, answer);

        assertEquals(1, option[0]);
    }
}
