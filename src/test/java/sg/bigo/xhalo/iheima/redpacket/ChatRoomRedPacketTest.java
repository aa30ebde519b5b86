package sg.bigo.xhalo.iheima.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.yy.iheima.chatroom.ModuleRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.OutletCalls;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;
import sg.bigo.drarimex.sdk.service.ResultWithResInfoListener;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.fgservice.FgWorkService;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.redpacket.view.CreateRedPacketActivity;
import sg.bigo.xhalo.iheima.redpacket.view.RedPacketDetailActivity;
import standin.StandInServer;

/**
 * The red packets of a chat room as the service hands their events to the module: a new packet,
 * a packet snatched with its amount, and nothing at all while the red packet module is off. In the
 * module's room, with the stand-in server: the module entries turn red packets on, the server holds
 * none, and sending one, asked for with the amount as entered, is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomRedPacketTest {
    /**
     * Every test event names this room; enterRoom makes it the current room.
     */
    private static final long ROOM = 5001L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each listener call as one line, in call order. The tests compare these exact strings, so a
     * format change here changes every expected line.
     */
    private final List<String> heard = new ArrayList<String>();
    private final RedPacketManager.RedPacketListener listener = new RedPacketManager.RedPacketListener() {
        @Override
        public void onPacketList(long roomId, List<RedPacketNotification> roomList) {
            heard.add("list " + roomId);
        }

        @Override
        public void onNewPacket(long roomId, RedPacketNotification packet) {
            heard.add("new " + roomId + " " + packet.uid + " " + packet.packet_msg + " " + packet.packet_id);
        }

        @Override
        public void onPacketEvent(int from, int to, long roomId, String packetId) {
            heard.add("snatched " + from + ">" + to + " " + packetId);
        }

        @Override
        public void onPacketAmount(int from, int to, long roomId, String packetId, double amount) {
            heard.add("amount " + packetId + " " + amount);
        }
    };

    @Before
    public void enterRoom() {
        RoomInfo room = new RoomInfo();
        room.roomId = ROOM;
        // The chat room screen sets the room up with itself as the context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ChatRoomManager.getInstance().init(screen).getRoomState().setRoomInfo(room);
        // The manager is a single shared instance, so the listener is added per test and removed
        // in leaveRoom. Otherwise a later test would still feed this instance's heard list.
        RedPacketManager.getInstance().addListener(listener);
    }

    @After
    public void leaveRoom() {
        RedPacketManager.getInstance().removeListener(listener);
        // Clears the current room so the next test does not start in ROOM.
        ChatRoomManager.getInstance().getRoomState().setRoomInfo(new RoomInfo());
    }

    @Test
    public void packetsOfTheRoomReachTheScreenWhileTheModuleIsOn() throws Exception {
        // Set in every test: the manager forwards events only while this preference is on.
        AppPrefs.setModuleEnableRedPacket(AppContext.getContext(), true);
        RedPacketManager manager = RedPacketManager.getInstance();

        manager.onRedPacketDetail(3003, ROOM, 1, 1700000000, "good luck", "p-1");
        manager.onRedPacketEvent(3003, 4004, ROOM, "p-1", 1, 250);
        manager.onRedPacketStatus(3003, ROOM, "p-2", 0, 500, 0);

        assertEquals("new 5001 3003 good luck p-1", heard.get(0));
        assertEquals("snatched 3003>4004 p-1", heard.get(1));
        // The event's 250 is expected as 2.5, that is divided by 100.
        assertEquals("amount p-1 2.5", heard.get(2));
        // A packet nobody took goes back to its sender: reported with receiver 0.
        assertEquals("snatched 3003>0 p-2", heard.get(3));
        // Exactly four lines: the status call for p-2 gives the snatched line and no amount line.
        assertEquals(4, heard.size());
    }

    @Test
    public void nothingIsShownWhileTheModuleIsOff() throws Exception {
        AppPrefs.setModuleEnableRedPacket(AppContext.getContext(), false);
        RedPacketManager manager = RedPacketManager.getInstance();

        manager.onRedPacketDetail(3003, ROOM, 1, 1700000000, "good luck", "p-1");
        manager.onRedPacketEvent(3003, 4004, ROOM, "p-1", 1, 250);
        // With the module off, asking for the list gives no list line either.
        manager.requestPacketList(ROOM);

        assertTrue(heard.isEmpty());
    }

    @Test
    public void inTheModulesRoomTheServerHoldsNoRedPacketsAndRefusesSendingOne() throws Exception {
        ModuleRoom module = ModuleRoom.enter("8613800138012", "Rita");
        try {
            // Turned off first, so the wait below proves the fetch turned it on, not a value left
            // behind.
            AppPrefs.setModuleEnableRedPacket(app, false);
            // The module's tabs asked for the daily fetch when the service bound: run it.
            for (Intent work; (work = shadowOf(app).getNextStartedService()) != null; ) {
                if (FgWorkService.class.getName().equals(work.getComponent().getClassName())) {
                    Robolectric.buildService(FgWorkService.class, work).create().startCommand(0, 1);
                }
            }
            ModuleRoom.await(() -> AppPrefs.isModuleEnableRedPacket(app));
            long roomId = ChatRoomManager.getInstance().getRoomState().getRoomInfo().roomId;
            // Asked for the room that is current now, read just above, not for ROOM.
            RedPacketManager.getInstance().requestPacketList(roomId);
            ModuleRoom.await(() -> heard.contains("list " + roomId));

            // Sending one, as the room's more menu opens it: refused, nothing is paid.
            Activity create = module.open(CreateRedPacketActivity.class,
                    new Intent(app, CreateRedPacketActivity.class).putExtra("roomid", roomId));
            ((EditText) create.findViewById(R.id.et_packet_diamond)).setText("1");
            ((EditText) create.findViewById(R.id.et_packet_num)).setText("1");
            create.findViewById(R.id.tv_create_red_packet).performClick();
            // Compared with the literal toast text rather than a resource, so changing that text
            // in the app breaks this wait.
            ModuleRoom.await(() -> "发送红包失败".equals(ShadowToast.getTextOfLatestToast()));
            // A refused send leaves the screen open.
            assertFalse(create.isFinishing());

            // A packet it doesn't hold: its details and opening it answer no such packet.
            module.open(RedPacketDetailActivity.class, new Intent(app, RedPacketDetailActivity.class)
                    .putExtra("key_current_room_id", roomId).putExtra("key_current_packet_id", "p-9"));
            // Read from resources, so the expected text follows the current locale.
            String failed = app.getString(R.string.xhalo_red_packet_snatch_fail_by_server_error);
            ModuleRoom.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            OutletCalls.postServiceQuery(roomId, "p-9", new ResultWithResInfoListener.Stub() {
                @Override
                public void onSuccess() {
                    heard.add("opened");
                }

                @Override
                public void onError(int code, String reason) {
                    heard.add("open " + code);
                }
            });
            // Only onError with code 504 ends the wait; onSuccess or any other code lets it run
            // out.
            ModuleRoom.await(() -> heard.contains("open 504"));
        } finally {
            module.close();
        }
    }

    @Test
    public void aPacketIsSentWithTheAmountAsEntered() throws Exception {
        ModuleRoom module = ModuleRoom.enter("8613800138013", "Rosa");
        // The server's answer to sending a packet stays; the test reads the amount asked for.
        Field field = StandInServer.class.getDeclaredField("mModuleHandlers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        StandInServer.Handler refuse = ((Map<Integer, StandInServer.Handler>) field.get(module.server)).get(723337);
        // The handler adds while the test's wait reads; a copy-on-write list can be read while
        // another thread adds.
        List<Integer> amounts = new CopyOnWriteArrayList<Integer>();
        module.server.onModule(723337, (from, body) -> {
            // duplicate() starts big-endian and has its own position. The body's order is copied,
            // and the body itself is left unread for refuse.
            ByteBuffer request = body.duplicate().order(body.order());
            // header (appId, seq, uid, room), type, money type, then the amount in hundredths
            request.position(request.position() + 4 + 4 + 4 + 8 + 4 + 4);
            amounts.add(request.getInt());
            // The original handler still answers, so the send is refused as before.
            refuse.handle(from, body);
        });
        try {
            long roomId = ChatRoomManager.getInstance().getRoomState().getRoomInfo().roomId;
            Activity create = module.open(CreateRedPacketActivity.class,
                    new Intent(app, CreateRedPacketActivity.class).putExtra("roomid", roomId));
            ((EditText) create.findViewById(R.id.et_packet_diamond)).setText("1.13");
            ((EditText) create.findViewById(R.id.et_packet_num)).setText("1");
            create.findViewById(R.id.tv_create_red_packet).performClick();
            ModuleRoom.await(() -> !amounts.isEmpty());
            // In double arithmetic, 1.13 × 100 is 112.99999999999999, so a cast to int would ask
            // for 112.
            assertEquals(Integer.valueOf(113), amounts.get(0));
        } finally {
            // Put back before closing, so the server holds its original handler again.
            module.server.onModule(723337, refuse);
            module.close();
        }
    }
}
