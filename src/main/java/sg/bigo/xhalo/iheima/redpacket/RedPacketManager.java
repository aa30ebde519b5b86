/*
 * Receives red-packet events from the service and fans them out to registered RedPacketListener
 * objects. It also posts chat-room system messages about packets involving the current user. The
 * single instance registers itself with OutletCalls on first access and retries on each later
 * getInstance call until registration succeeds. Room lists are pulled on demand through
 * requestPacketList, whose reply comes back through RedPacketListListener into notifyPacketList.
 * Every service callback and requestPacketList checks the red-packet module preference first, so
 * when the module is off nothing is forwarded, requested or posted.
 */
package sg.bigo.xhalo.iheima.redpacket;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.redpacketcallback.RedPacketEventListener;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.outlet.OutletCalls;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;

public class RedPacketManager implements RedPacketEventListener {

    /**
     * Implemented by UI code that wants red-packet updates; amounts reach onPacketAmount already
     * divided by 100.
     */
    public interface RedPacketListener {
        public void onPacketList(long roomId, List<RedPacketNotification> roomList);

        public void onNewPacket(long roomId, RedPacketNotification packetNotification);

        public void onPacketEvent(int from, int to, long roomId, String packetId);

        public void onPacketAmount(int from, int to, long roomId, String packetId, double amount);

    }

    private static final String TAG = RedPacketManager.class.getSimpleName();

    /**
     * Backed by a ConcurrentHashMap, so listeners can be added or removed while a notify loop
     * iterates without a ConcurrentModificationException. Adding the same listener twice keeps one
     * entry.
     */
    private Set<RedPacketListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<RedPacketListener, Boolean>());

    /**
     * True only after setRedPacketListener has succeeded; while it is false, every getInstance
     * call makes another registration attempt.
     */
    private boolean registered;

    private static RedPacketManager instance;

    /**
     * Synchronized, so concurrent first calls create one instance and do not register in parallel.
     */
    public static synchronized RedPacketManager getInstance() {
        if (instance == null) {
            instance = new RedPacketManager();
        }
        // retry registration with the service until it succeeds
        if (!instance.registered) {
            instance.unregisterListener();
            instance.registerListener();
        }
        return instance;
    }

    private void registerListener() {
        try {
            OutletCalls.setRedPacketListener(this);
            registered = true;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            registered = false;
        }
    }

    private void unregisterListener() {
        try {
            OutletCalls.setRedPacketListener(null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private boolean isRedPacketEnabled() {
        return AppPrefs.isModuleEnableRedPacket(AppContext.getContext());
    }

    /**
     * Only events in the room the user is currently in produce a message. If the user received the
     * packet, the sender's info is loaded and a snatched message with the amount is posted. If the
     * user sent it, the recipient's info is loaded and a message chosen by type is posted. Events
     * between two other users post nothing.
     */
    private void handleRoomPacket(int fromId, int toId, long roomId, int type, int amount) {
        if (roomId != currentRoomInfo().roomId) {
            return;
        }
        if (toId == currentUid()) {
            UserInfoLoader.getInstance().getUserInfoByUid(fromId, new SnatchedPacketNotifier(this, amount));
        } else if (fromId == currentUid()) {
            UserInfoLoader.getInstance().getUserInfoByUid(toId, new EmptyPacketNotifier(this, type));
        }
    }

    @Override
    public void onRedPacketEvent(int from, int to, long roomId, String packetId, int type, int amount) throws RemoteException {
        if (isRedPacketEnabled()) {
            // Only type 1 is reported as a packet event, but every type still goes on to the
            // room-message and amount steps.
            if (type == 1) {
                notifyPacketEvent(from, to, roomId, packetId);
            }
            handleRoomPacket(from, to, roomId, type, amount);
            // The integer amount is in hundredths, so 150 is passed on as 1.5.
            notifyPacketAmount(from, to, roomId, packetId, (double) amount / 100);
            try {
                if (from == ConfigServiceProxy.getRegionCode()) {
                    DialbackCalls.unregisterStateListener(null);
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRedPacketStatus(int uid, long roomId, String packetId, int src_vm_typeid, int packetMoney, int status)
            throws RemoteException {
        if (isRedPacketEnabled()) {
            LevelLogUtil.debug(TAG, "onRedPacketReturnMoneyNotification fromUid:" + uid + " roomId:" + roomId + " typacketIdpe:" + packetId
                    + " src_vm_typeid:" + src_vm_typeid + " packetMoney:" + packetMoney + " packetId:" + packetId + " status:" + status);
            // Only status 0 is forwarded, as a packet event with 0 as the recipient.
            if (status == 0) {
                notifyPacketEvent(uid, 0, roomId, packetId);
                try {
                    if (uid == ConfigServiceProxy.getRegionCode()) {
                        DialbackCalls.unregisterStateListener(null);
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRedPacketDetail(final int uid, final long roomId, int type, int timestamp, String packet_msg, String packetId)
            throws RemoteException {
        if (isRedPacketEnabled()) {
            LevelLogUtil.debug(TAG, "onGenerateRedPacketNotification uid:" + uid + " roomId:" + roomId + " type:" + type + " timestamp:" + timestamp
                    + " packetMsg:" + packet_msg + " packetId:" + packetId);
            // The room id is not stored on the notification; listeners receive it as a separate
            // argument.
            RedPacketNotification notification = new RedPacketNotification();
            notification.uid = uid;
            notification.type = type;
            notification.timestamp = timestamp;
            notification.packet_msg = packet_msg;
            notification.packet_id = packetId;
            notifyNewPacket(roomId, notification);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Does nothing when the module is off or the service is unbound. Otherwise the list arrives
     * later through RedPacketListListener and notifyPacketList.
     */
    public void requestPacketList(long roomId) {
        if (isRedPacketEnabled()) {
            try {
                OutletCalls.fetchRoomRedPackets(roomId, new RedPacketListListener(this, roomId));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void addListener(RedPacketListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RedPacketListener listener) {
        listeners.remove(listener);
    }

    public void notifyPacketList(long roomId, List<RedPacketNotification> roomList) {
        // Each notify method walks the concurrent set's iterator, which may or may not see changes
        // made during the walk. A listener that throws stops delivery to the remaining listeners.
        Iterator<RedPacketListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPacketList(roomId, roomList);
        }
    }

    public void notifyNewPacket(long roomId, RedPacketNotification packetNotification) {
        Iterator<RedPacketListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onNewPacket(roomId, packetNotification);
        }
    }

    public void notifyPacketEvent(int from, int to, long roomId, String packetId) {
        Iterator<RedPacketListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPacketEvent(from, to, roomId, packetId);
        }
    }

    public void notifyPacketAmount(int from, int to, long roomId, String packetId, double amount) {
        Iterator<RedPacketListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPacketAmount(from, to, roomId, packetId, amount);
        }
    }

    /**
     * Both helpers read live chat-room state on each call, so results follow whatever room the
     * user is in when an event arrives.
     */
    private int currentUid() {
        return ChatRoomManager.getInstance().getMemberManager().getMyUid();
    }

    private RoomInfo currentRoomInfo() {
        return ChatRoomManager.getInstance().getRoomState().getRoomInfo();
    }

}
