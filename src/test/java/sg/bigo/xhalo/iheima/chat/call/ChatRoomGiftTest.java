package sg.bigo.xhalo.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.module.chatroom.callback.ChatRoomRpc;
import sg.bigo.drarimex.sdk.module.chatroom.callback.RandomGiftProxy;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.svcapi.Connection;

/**
 * The flowers given in a random chat room: entering asks the server for the room's gift state,
 * its notice reaches the room screens, and the ask is repeated after the server's period while
 * fewer than three flowers were given, and no more once the server says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomGiftTest {
    private static final long ROOM = 7007L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> notices = new ArrayList<String>();
    private final ChatCallListenerAdapter room = new ChatCallListenerAdapter() {
        @Override
        public void onRoomNoticeChanged(long roomId, String notice, int flowers) {
            notices.add(roomId + " " + notice + " " + flowers);
        }
    };
    private FakeLink link;
    private GroupCallManager manager;

    /** The server's answer: request id, uid, room, result, notice, flowers, period. */
    static class GiftState implements Marshallable {
        int seq;
        int resCode;
        String notice;
        int flowers;
        int period;

        @Override
        public int size() {
            return 4 + 4 + 8 + 4 + ProtoUtil.calcMarshallSize(notice) + 4 + 4;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(seq);
            out.putInt(0);
            out.putLong(ROOM);
            out.putInt(resCode);
            ProtoUtil.marshall(out, notice);
            out.putInt(flowers);
            out.putInt(period);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void enterRoom() {
        // The module's service counts as bound; its gift requests go to the proxy below.
        Binder binder = new Binder();
        binder.attachInterface(new FakeLink().as(BusinessCardCreator.class), BusinessCardCreator.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), binder);
        YYGlobals.unbindYYService(app);
        YYGlobals.bindYYService(app);
        shadowOf(Looper.getMainLooper()).idle();

        link = new FakeLink();
        new RandomGiftProxy(app, new AppConfig(app), link.as(Connection.class));
        manager = GroupCallManager.getInstance(app);
        manager.addRoomListener(room);
        GroupController.getInstance(app).getRoomInfo().roomId = ROOM;
    }

    @After
    public void leaveRoom() {
        manager.removeCallListener(room);
        GroupController.getInstance(app).getRoomInfo().roomId = 0;
        ChatRoomRpc.setManager(null);
        YYGlobals.unbindYYService(app);
    }

    private GiftState answer(int resCode, int flowers, int period) {
        ByteBuffer body = link.lastBody();
        body.getInt();
        GiftState state = new GiftState();
        state.seq = body.getInt();
        state.resCode = resCode;
        state.notice = "flowers for the host";
        state.flowers = flowers;
        state.period = period;
        link.answer(718473, state);
        return state;
    }

    @Test
    public void theRoomsGiftStateIsShownAndAskedAgainUntilTheServerStops() {
        manager.performRequestRoomGift(ROOM);
        assertEquals(718217, link.lastUri());

        answer(200, 1, 30);
        assertEquals("7007 flowers for the host 1", notices.get(0));

        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertEquals(2, link.sent.size());

        answer(201, 0, 30);
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(2, link.sent.size());
        assertEquals(1, notices.size());
    }
}
