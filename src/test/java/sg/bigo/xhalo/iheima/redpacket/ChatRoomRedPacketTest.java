package sg.bigo.xhalo.iheima.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;

/**
 * The red packets of a chat room as the service hands their events to the module: a new packet,
 * a packet snatched with its amount, and nothing at all while the red packet module is off.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomRedPacketTest {
    private static final long ROOM = 5001L;

    private final Application app = RuntimeEnvironment.getApplication();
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
        RedPacketManager.getInstance().addListener(listener);
    }

    @After
    public void leaveRoom() {
        RedPacketManager.getInstance().removeListener(listener);
        ChatRoomManager.getInstance().getRoomState().setRoomInfo(new RoomInfo());
    }

    @Test
    public void packetsOfTheRoomReachTheScreenWhileTheModuleIsOn() throws Exception {
        AppPrefs.setModuleEnableRedPacket(AppContext.getContext(), true);
        RedPacketManager manager = RedPacketManager.getInstance();

        manager.onRedPacketDetail(3003, ROOM, 1, 1700000000, "good luck", "p-1");
        manager.onRedPacketEvent(3003, 4004, ROOM, "p-1", 1, 250);
        manager.onRedPacketStatus(3003, ROOM, "p-2", 0, 500, 0);

        assertEquals("new 5001 3003 good luck p-1", heard.get(0));
        assertEquals("snatched 3003>4004 p-1", heard.get(1));
        assertEquals("amount p-1 2.5", heard.get(2));
        // A packet nobody took goes back to its sender: reported with receiver 0.
        assertEquals("snatched 3003>0 p-2", heard.get(3));
        assertEquals(4, heard.size());
    }

    @Test
    public void nothingIsShownWhileTheModuleIsOff() throws Exception {
        AppPrefs.setModuleEnableRedPacket(AppContext.getContext(), false);
        RedPacketManager manager = RedPacketManager.getInstance();

        manager.onRedPacketDetail(3003, ROOM, 1, 1700000000, "good luck", "p-1");
        manager.onRedPacketEvent(3003, 4004, ROOM, "p-1", 1, 250);
        manager.requestPacketList(ROOM);

        assertTrue(heard.isEmpty());
    }
}
