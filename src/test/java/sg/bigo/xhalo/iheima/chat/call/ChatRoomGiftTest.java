package sg.bigo.xhalo.iheima.chat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Binder;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.yy.iheima.chatroom.ModuleRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.chatroom.callback.ChatRoomRpc;
import sg.bigo.drarimex.sdk.module.chatroom.callback.RandomGiftProxy;
import sg.bigo.drarimex.sdk.module.gift.GiftManager;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.service.ServiceClient;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.gift.XhaloGiftStoreAndSendCountActivity;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;

/**
 * The gifts of a chat room. The flowers given in a random chat room: entering asks the server for
 * the room's gift state, its notice reaches the room screens, and the ask is repeated after the
 * server's period while fewer than three flowers were given, and no more once the server says so.
 * A gift the server pushes is shown as a notification unless it was given in the room the user is
 * in. In the module's room, with the stand-in server, the gift store shows that nothing is on sale
 * and a gift given is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomGiftTest {
    private static final long ROOM = 7007L;
    private static final int SENDER = 3003;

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
    private final List<String> giftLists = new ArrayList<String>();
    private final sg.bigo.xhalo.iheima.gift.GiftManager.GiftListener shop =
            new sg.bigo.xhalo.iheima.gift.GiftManager.GiftListener() {
        @Override
        public void onGiftListLoaded(List<VGiftInfo> gifts, int groupType) {
            giftLists.add(groupType + ":" + gifts.size());
        }

        @Override
        public void onGiftSent(int result, String logId, int type, long roomId, VGiftInfo gift, int count) {
            giftLists.add("sent " + result);
        }
    };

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

    /** A gift pushed by the server (720777): giver, receiver, gift type, count, time, room, name. */
    static class GiftPush implements Marshallable {
        long roomId;

        @Override
        public int size() {
            return 5 * 4 + 8 + 8 + ProtoUtil.calcMarshallSize("rose") + ProtoUtil.calcMarshallSize("");
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(0);
            out.putInt(SENDER);
            out.putInt(0);
            out.putInt(12);
            out.putInt(3);
            out.putLong(1700000000L);
            out.putLong(roomId);
            ProtoUtil.marshall(out, "rose");
            ProtoUtil.marshall(out, "");
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void enterRoom() {
        // The module's service counts as bound: its gift module is the real one on the fake link,
        // and its random-room gift requests go to the proxy below.
        link = new FakeLink();
        final GiftManager gifts = new GiftManager(app, new AppConfig(app), link.as(ServiceClient.class));
        BusinessCardCreator service = (BusinessCardCreator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BusinessCardCreator.class},
                (proxy, method, args) -> "getGiftModule".equals(method.getName()) ? gifts : null);
        Binder binder = new Binder();
        binder.attachInterface(service, BusinessCardCreator.class.getName());
        ModuleServiceBinding.bind(binder);

        new RandomGiftProxy(app, new AppConfig(app), link.as(Connection.class));
        manager = GroupCallManager.getInstance(app);
        manager.addRoomListener(room);
        GroupController.getInstance(app).getRoomInfo().roomId = ROOM;
    }

    @After
    public void leaveRoom() {
        sg.bigo.xhalo.iheima.gift.GiftManager.getInstance().reset();
        ContactInfoHelper.getInstance().getContact(SENDER);
        manager.setRoomInfo(null);
        manager.removeCallListener(room);
        GroupController.getInstance(app).getRoomInfo().roomId = 0;
        ChatRoomRpc.setManager(null);
        ModuleServiceBinding.unbind();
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

    /** The giver's profile was pulled a moment ago and is in the contact cache. */
    private static void senderIsKnown() {
        ContactInfoStruct sender = new ContactInfoStruct();
        sender.uid = SENDER;
        sender.name = "alice";
        sender.pulledTimestamp = System.currentTimeMillis();
        ContactInfoHelper.getInstance().saveContact(sender);
    }

    /** The notifications under the module's gift id; a chat notification of an earlier test's late reply is not one. */
    private List<Notification> giftNotifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> gifts = new ArrayList<Notification>();
        for (StatusBarNotification shown : nm.getActiveNotifications()) {
            if (shown.getId() == 21022) {
                gifts.add(shown.getNotification());
            }
        }
        return gifts;
    }

    @Test
    public void aGiftPushedFromAnotherRoomIsNotified() throws Exception {
        senderIsKnown();
        sg.bigo.xhalo.iheima.gift.GiftManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();

        GiftPush push = new GiftPush();
        push.roomId = 8008L;
        link.answer(720777, push);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = giftNotifications();
        assertEquals(1, shown.size());
        assertEquals("来自alice的 rose X3", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Opening the gift history clears the gift notifications the module keeps.
        NotifyUtil.cancelRemoteNotifications(app);
        assertTrue(giftNotifications().isEmpty());
    }

    @Test
    public void aGiftPushedInTheRoomTheUserIsInIsLeftToTheRoom() {
        senderIsKnown();
        RoomInfo inRoom = new RoomInfo();
        inRoom.roomId = ROOM;
        manager.setRoomInfo(inRoom);
        sg.bigo.xhalo.iheima.gift.GiftManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();

        GiftPush push = new GiftPush();
        push.roomId = ROOM;
        link.answer(720777, push);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(giftNotifications().isEmpty());
    }

    @Test
    public void inTheModulesRoomTheGiftStoreShowsNothingOnSaleAndAGiftGivenIsRefused() throws Exception {
        ModuleRoom module = ModuleRoom.enter("8613800138011", "Gina");
        try {
            sg.bigo.xhalo.iheima.gift.GiftManager gifts = sg.bigo.xhalo.iheima.gift.GiftManager.getInstance();
            gifts.addListener(shop);
            // A mic seat's menu opens the gift store for the user on the seat.
            gifts.launchGiftStore(module.room, SENDER, 102);
            Activity store = module.open(XhaloGiftStoreAndSendCountActivity.class,
                    shadowOf(module.room).getNextStartedActivity());
            ModuleRoom.await(() -> store.findViewById(R.id.loading_view).getVisibility() == View.GONE
                    && new TreeSet<String>(giftLists).size() >= 2);
            // Both groups, each asked by the room and by the store, are empty.
            assertEquals("[0:0, 1:0]", new TreeSet<String>(giftLists).toString());
            assertEquals(app.getString(R.string.xhalo_gift_fetch_lists_error), ShadowToast.getTextOfLatestToast());

            gifts.sendGift(SENDER, 1, 1, -1);
            ModuleRoom.await(() -> giftLists.contains("sent 500"));

            // The store's top-up lists the recharge products the server has on sale: none.
            store.findViewById(R.id.bottom).performClick();
            Activity charge = module.open(DialbackChargeInfoActivity.class, shadowOf(store).getNextStartedActivity());
            ModuleRoom.await(() -> !charge.findViewById(R.id.btn_buy).isEnabled());
            assertNotEquals(app.getString(R.string.xhalo_vip_connect_timeout), ShadowToast.getTextOfLatestToast());
        } finally {
            module.close();
        }
    }
}
