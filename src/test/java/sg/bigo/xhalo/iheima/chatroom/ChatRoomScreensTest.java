package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlator.mobile.mediasdk.YYMediaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupManager;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.login2.AppSession;
import sg.bigo.xhalo.iheima.musicplayer.MediaPlaybackService;
import sg.bigo.xhalo.iheima.musicplayer.MusicListActivity;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.redpacket.view.CreateRedPacketActivity;

/**
 * The module's chat room screens on its service, whose group module talks to the servers over a
 * link only the test answers: the rooms tab lists the rooms the server's answer brings, entering
 * one with no server ends in the login time-out, and the room the user is in opens its screen from
 * the bar above the list, shows what another member says there, opens red packets and music from
 * its more menu, and leaving it logs out; the special room the user is in opens again from the
 * list, and the room list's empty view goes once rooms come. ("My
 * room" goes through the stand-in server, from the app: ChatRoomListTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomScreensTest {
    private static final int PULL_ROOMS = 257929;
    /**
     * The answer answerRooms sends to a PULL_ROOMS request.
     */
    private static final int PULL_ROOMS_RES = 258185;
    private static final int LOGOUT_ROOM = 259977;
    private static final int LOGIN_ROOM = 259465;
    private static final int ROOM_BROADCAST = 5001;

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<YYService> service;
    private FakeLink link;
    private ActivityController<FragmentTabs> tabs;
    /**
     * Call-manager singletons that existed before the test. Only those made during it are cleared
     * in tearDown.
     */
    private final List<Object> callManagersBefore = new ArrayList<Object>();

    /** The server's page of rooms: uid, request id, result, the rooms, then the total. */
    static class RoomPage implements Marshallable {
        int seq;
        List<RoomInfo> rooms;

        @Override
        public int size() {
            // Header: 4 uid + 4 seq + 1 result + 4 count + 1 total = 14 bytes, then each room.
            int size = 4 + 4 + 1 + 4 + 1;
            for (RoomInfo r : rooms) {
                size += roomSize(r);
            }
            return size;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(0);
            out.putInt(seq);
            out.put((byte) 0);
            out.putInt(rooms.size());
            for (RoomInfo r : rooms) {
                writeRoom(out, r);
            }
            // A total equal to the rooms sent tells the client the list is complete, so its
            // loading footer goes.
            out.put((byte) rooms.size());
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) {
            throw new UnsupportedOperationException();
        }
    }

    /** A room broadcast: the room, its sender and the sender's stamp, the chat type, the message. */
    static class RoomBroadcast implements Marshallable {
        long roomId;
        int sender;
        byte[] message;

        @Override
        public int size() {
            // 8 room + 4 sender + 4 stamp + 4 chat type = 20 bytes, plus the marshalled message.
            return 8 + 4 + 4 + 4 + ProtoUtil.calcMarshallSize(message);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putLong(roomId);
            out.putInt(sender);
            out.putInt(1);
            out.putInt(79753);
            ProtoUtil.marshall(out, message);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) {
            throw new UnsupportedOperationException();
        }
    }

    /** A room as the server writes it, its attributes empty. */
    static int roomSize(RoomInfo r) {
        // Must match writeRoom: 8 + 4 + 4 + 4 + 4 + 1 + 4 + 2 + 4 + 4 = 39 fixed bytes, plus the
        // name, topic and tag strings.
        return 8 + 4 + 4 + ProtoUtil.calcMarshallSize(r.roomName) + 4 + 4 + 1 + 4 + 2
                + ProtoUtil.calcMarshallSize(r.topic) + 4 + ProtoUtil.calcMarshallSize(r.tag) + 4;
    }

    static void writeRoom(ByteBuffer out, RoomInfo r) {
        out.putLong(r.roomId);
        out.putInt(r.sid);
        out.putInt(r.ownerUid);
        ProtoUtil.marshall(out, r.roomName);
        out.putInt(r.userCount);
        out.putInt(r.timeStamp);
        out.put(r.isLocked);
        out.putInt(r.public_id);
        out.putShort(r.room_flag);
        ProtoUtil.marshall(out, r.topic);
        out.putInt(r.distance);
        ProtoUtil.marshall(out, r.tag);
        // The attribute count, always 0 here.
        out.putInt(0);
    }

    private static List<Field> callManagers() throws NoSuchFieldException {
        Field module = P2pCallManager.class.getDeclaredField("instance");
        Field host = com.yy.iheima.chat.call.P2pCallManager.class.getDeclaredField("sInstance");
        module.setAccessible(true);
        // Both fields are read and reset from tearDown.
        host.setAccessible(true);
        return Arrays.asList(module, host);
    }

    @Before
    public void signedInWithTheServiceBound() throws Exception {
        for (Field manager : callManagers()) {
            callManagersBefore.add(manager.get(null));
        }
        // The module's signed-in user.
        SDKUserData user = new SDKUserData(app);
        user.uid = 5005;
        user.save();
        service = ModuleServiceBinding.connect();
        // The real service's own client, to which the proxy below passes everything but the group
        // module.
        final BusinessCardCreator client = (BusinessCardCreator) service.get().onBind(new Intent(app, YYService.class));
        // The module binds the real service; only its group module is the SDK's own on the link.
        link = new FakeLink();
        final GroupManager groups = new GroupManager(app, new AppConfig(app), link.as(Connection.class), () -> true,
                link.as(PushRouter.class), new OfflineMsgDispatcher());
        BusinessCardCreator onLink = (BusinessCardCreator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BusinessCardCreator.class}, (proxy, method, args) -> {
                    if ("getGroupInterface".equals(method.getName())) {
                        return groups;
                    }
                    try {
                        return method.invoke(client, args);
                    } catch (InvocationTargetException e) {
                        // The cause is rethrown so callers see the client's own exception, not the
                        // reflection wrapper. A checked one not declared on the interface would
                        // otherwise reach them as an UndeclaredThrowableException.
                        throw e.getCause();
                    }
                });
        Binder binder = new Binder();
        binder.attachInterface(onLink, BusinessCardCreator.class.getName());
        ModuleServiceBinding.bind(binder);
        // The media service needs its native libraries, which are not here: its bind is refused.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYMediaService.class));
        // The client's group events come from the service bound now, as when it is first made.
        GroupController.getInstance(app).registerListeners();
        AppPrefs.setRunningStatus(app, 4);
        // The host app hands its signed-in user over to the module, whose session starts.
        AppSession.getInstance().ensureInitialized();
    }

    @After
    public void tearDown() throws Exception {
        if (tabs != null) {
            // Only the tests that open the rooms tab build it.
            tabs.pause().stop().destroy();
        }
        // These statics outlive the test; clearing them starts the next test in no room.
        GroupCallManager.getInstance(app).setRoomInfo(null);
        ChatRoomEnterController.roomInfo = null;
        ChatRoomEnterController.isEntering = null;
        // The call managers that entering asked (the module's and the host's) listen to the
        // process's network changes with no call engine yet; those made here go with the test.
        for (Field manager : callManagers()) {
            Object made = manager.get(null);
            // Only managers made during this test are dropped; ones from before stay as they were.
            if (made != null && !callManagersBefore.contains(made)) {
                // Removing the manager from the process-wide receiver keeps later network changes
                // from reaching a manager with no call engine.
                NetworkReceiver.getInstance().removeListener((NetworkStateListener) made);
                manager.set(null, null);
            }
        }
        Field initialized = AppSession.class.getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        // Reset so that the next test's ensureInitialized starts the session again.
        initialized.setBoolean(null, false);
        ModuleServiceBinding.unbind();
        ModuleServiceBinding.destroy(service);
    }

    private ChatRoomListFragment openRoomsTab() {
        tabs = Robolectric.buildActivity(FragmentTabs.class).setup();
        // The tab opens and sends its first room request, which answerRooms then asserts is the
        // last one sent.
        shadowOf(Looper.getMainLooper()).idle();
        return (ChatRoomListFragment) tabs.get().getSupportFragmentManager().findFragmentByTag(FragmentTabs.TAB_ROOMS);
    }

    private static RoomInfo room(long roomId, int ownerUid, String name, int users) {
        RoomInfo room = new RoomInfo();
        room.roomId = roomId;
        room.ownerUid = ownerUid;
        room.roomName = name;
        room.userCount = users;
        // writeRoom marshals the tag, so it is set to empty rather than left unset.
        room.tag = "";
        return room;
    }

    /** Answers the last request, a page of rooms, with the given rooms as all there are. */
    private void answerRooms(RoomInfo... rooms) {
        assertEquals(PULL_ROOMS, link.lastUri());
        ByteBuffer request = link.lastBody();
        // The request's first int comes before the seq, which is echoed back.
        request.getInt();
        RoomPage page = new RoomPage();
        page.seq = request.getInt();
        page.rooms = Arrays.asList(rooms);
        link.answer(PULL_ROOMS_RES, page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Integer> sentUris() {
        List<Integer> uris = new ArrayList<Integer>();
        for (ByteBuffer packet : link.sent) {
            // duplicate leaves the stored packet's position alone, but resets the order to
            // big-endian, so little-endian is set again after it.
            uris.add(ProtoUtil.peekUri(packet.duplicate().order(ByteOrder.LITTLE_ENDIAN)));
        }
        return uris;
    }

    /** The body of the last packet sent with that uri, past its header. */
    private ByteBuffer lastSent(int uri) {
        // The latest packet of that uri, if several were sent.
        int index = sentUris().lastIndexOf(uri);
        assertTrue("no packet " + uri + " in " + sentUris(), index >= 0);
        ByteBuffer body = link.sent.get(index).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ProtoUtil.skipHeader(body);
        return body;
    }

    /** Checks the room login request: this user, its seq, the room, no password, not invited. */
    private void assertLoginSent(long roomId) throws Exception {
        ByteBuffer login = lastSent(LOGIN_ROOM);
        // The uid saved as 5005 in setup.
        assertEquals(new AppConfig(app).uid(), login.getInt());
        // The seq, not checked.
        login.getInt();
        assertEquals(roomId, login.getLong());
        assertEquals("", ProtoUtil.unMarshallShortString(login));
        assertEquals(0, login.get());
        assertEquals(0, login.getInt());
    }

    @Test
    public void theRoomsTabListsTheRoomsTheServerAnswersWith() {
        ChatRoomListFragment rooms = openRoomsTab();

        answerRooms(room(9001L, 3003, "Tea house", 5), room(9002L, 4004, "Night owls", 12));

        assertEquals(2, rooms.roomAdapter.getCount());
        View second = rooms.roomAdapter.getView(1, null, rooms.listView);
        assertEquals("Night owls", ((TextView) second.findViewById(R.id.item_chat_room_name)).getText().toString());
        assertEquals(app.getString(R.string.xhalo_room_people_num, 12),
                ((TextView) second.findViewById(R.id.item_chat_room_online_num)).getText().toString());
        // All the rooms there are came: no more to load.
        assertEquals(View.GONE, rooms.footerLoading.getVisibility());
    }

    @Test
    public void enteringARoomNoServerLetsInEndsInTheLoginTimeOut() throws Exception {
        ChatRoomListFragment rooms = openRoomsTab();
        answerRooms(room(9001L, 3003, "Tea house", 5), room(9002L, 4004, "Night owls", 12));
        ListView list = rooms.listView;
        // Header rows come before the adapter's, so this is the second room, 9002.
        int row = list.getHeaderViewsCount() + 1;

        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the click the login is only pending: no toast yet.
        assertNull(ShadowToast.getLatestToast());
        assertLoginSent(9002L);

        // Request time-outs run on the request handler's looper, so that looper is advanced by
        // REQUEST_TIMEOUT before the main one shows the toast.
        shadowOf(ThreadHandlers.getReqHandler().getLooper()).idleFor(Duration.ofMillis(Timeouts.REQUEST_TIMEOUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.xhalo_room_overdue_not_login), ShadowToast.getTextOfLatestToast());
        // Neither a room screen is opened nor a room recorded.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(GroupCallManager.getInstance(app).getRoomInfo());
    }

    @Test
    public void theRoomTheUserIsInOpensFromTheBarShowsWhatOthersSayAndLeavingItLogsOut() throws Exception {
        // The user is in its own room, whose screen went to the background; the room's music
        // player is bound as the system would hand it.
        GroupCallManager.getInstance(app).setRoomInfo(room(9001L, 5005, "Tea house", 5));
        Intent player = new Intent(app, MediaPlaybackService.class);
        ServiceController<MediaPlaybackService> music = Robolectric.buildService(MediaPlaybackService.class, player).create();
        // Binding MediaPlaybackService hands back the binder of the service created above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(player,
                new ComponentName(app, MediaPlaybackService.class), music.get().onBind(player));
        ChatRoomListFragment rooms = openRoomsTab();
        assertEquals("Tea house",
                ((TextView) tabs.get().findViewById(R.id.txt_center_child_subtitle)).getText().toString());

        rooms.inRoomLayout.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(9001L, ((RoomInfo) opened.getParcelableExtra("room_info")).roomId);

        ActivityController<ChatRoomActivity> screen = Robolectric.buildActivity(ChatRoomActivity.class, opened).setup();
        ChatRoomActivity room = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Another member's message comes as the room's broadcast and shows in the room.
        RoomBroadcast said = new RoomBroadcast();
        said.roomId = 9001L;
        said.sender = 4004;
        // Its "n" and "m" fields are the nickname and content asserted below.
        said.message = "{\"n\":\"Owl\",\"m\":\"Hi all\",\"s\":\"0\"}".getBytes(StandardCharsets.UTF_8);
        link.answer(ROOM_BROADCAST, said);
        shadowOf(Looper.getMainLooper()).idle();
        List<ChatMessage> messages = ChatRoomManager.getInstance().getMessageManager().getMessages();
        ChatMessage shown = messages.get(messages.size() - 1);
        assertEquals(4004, shown.uid);
        assertEquals("Owl", shown.nickname);
        assertEquals("Hi all", shown.content.toString());

        // The room's more menu opens the red packets and, for the owner, the music list.
        AppPrefs.setModuleEnableRedPacket(app, true);
        room.findViewById(R.id.tv_random_room_change).performClick();
        room.findViewById(R.id.tv_lucky_money).performClick();
        Intent packets = shadowOf(room).getNextStartedActivity();
        assertEquals(CreateRedPacketActivity.class.getName(), packets.getComponent().getClassName());
        assertEquals(9001L, packets.getLongExtra("roomid", 0L));
        room.findViewById(R.id.tv_random_room_change).performClick();
        room.findViewById(R.id.tv_chat_room_display_music).performClick();
        assertEquals(MusicListActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        // Back offers to leave; the offer shows over a blur of the room made off the main thread.
        room.onBackPressed();
        // Waits up to 250 × 20 ms = 5 s for the exit view. Sleeping lets the blur finish off the
        // main thread; idling runs what it posts back.
        for (int i = 0; i < 250 && room.findViewById(R.id.room_exit) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        room.findViewById(R.id.room_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(room.isFinishing());
        assertNull(GroupCallManager.getInstance(app).getRoomInfo());
        ByteBuffer logout = lastSent(LOGOUT_ROOM);
        // Two ints come before the room id.
        logout.getInt();
        logout.getInt();
        assertEquals(9001L, logout.getLong());
        screen.pause().stop().destroy();
        music.destroy();
    }

    @Test
    public void theSpecialRoomTheUserIsInOpensAgainFromTheList() {
        RoomInfo inRoom = room(9003L, 3003, "Plaza", 40);
        // Same id and owner as the special room entered below, so entering it opens the room
        // already joined.
        inRoom.type = 1;
        GroupCallManager.getInstance(app).setRoomInfo(inRoom);
        ChatRoomListFragment rooms = openRoomsTab();
        SpecialRoomInfo plaza = new SpecialRoomInfo();
        plaza.roomId = 9003L;
        plaza.owner = 3003;

        rooms.presenter.enterSpecialRoom(plaza, false, 0);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(9003L, ((RoomInfo) opened.getParcelableExtra("room_info")).roomId);
    }

    @Test
    public void theRoomListsEmptyViewGoesWhenRoomsCome() {
        ActivityController<ChatRoomListActivity> screen = Robolectric.buildActivity(ChatRoomListActivity.class).setup();
        ChatRoomListActivity list = screen.get();
        // A push with no rooms shows the empty view first.
        list.onRoomListPushed((byte) 1, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());

        list.updateRoomList(Arrays.asList(room(9001L, 3003, "Tea house", 5)), false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, list.emptyView.getVisibility());
        screen.pause().stop().destroy();
    }
}
