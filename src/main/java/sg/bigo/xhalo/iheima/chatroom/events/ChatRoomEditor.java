/*
 * Holds the state of a chat room being edited: a RoomInfo filled by setRoomInfo and a locally
 * edited name that takes precedence for display. Attribute changes go to GroupCallManager's
 * modifyChatRoomAttr, keyed on roomInfo.roomId, so setRoomInfo should run before any edit is sent.
 * Call events reach the editor through a ChatRoomEventHandler that registerListener attaches and
 * unregisterListener detaches, and refresh notifies the hub's listeners.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.text.TextUtils;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomControlCallback;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;

public class ChatRoomEditor extends ChatRoomListenerHub<RoomControlCallback> {
    static final String TAG = ChatRoomEditor.class.getSimpleName();
    /**
     * Kept in a field so that registerListener and unregisterListener add and remove the same
     * object.
     */
    private ChatCallListenerAdapter callListener = new ChatRoomEventHandler(this);
    public String editedName;
    RoomInfo roomInfo = new RoomInfo();

    public RoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        // The field keeps its own object and takes the new values through copyFrom, so a reference
        // returned earlier by getRoomInfo is still the one in use.
        this.roomInfo.copyFrom(roomInfo);
    }

    public void sendRoomAction(int action, String arg) {
        GroupCallManager.getInstance(AppContext.getContext()).modifyChatRoomAttr(this.roomInfo.roomId, action, arg);
    }

    public void setEditedName(String newName) {
        this.editedName = newName;
        // The name is stored locally before the request is sent, so getDisplayName shows it
        // whatever the server later does.
        sendRoomAction(1, newName);
    }

    public void registerListener() {
        // The listener is added only while the service is bound; unregisterListener removes it
        // without that check.
        if (YYGlobals.isBound()) {
            GroupCallManager.getInstance(AppContext.getContext()).addCallListener(this.callListener);
        }
    }

    public void unregisterListener() {
        GroupCallManager.getInstance(AppContext.getContext()).removeCallListener(this.callListener);
    }

    public void refresh() {
        notifyListeners();
    }

    final String getDisplayName() {
        // A null or empty edited name falls back to the room's own name.
        return !TextUtils.isEmpty(this.editedName) ? this.editedName : this.roomInfo.roomName;
    }

    public void editRoomName() {
        ChatRoomCallbackRelay r = new ChatRoomCallbackRelay(this);
        try {
            GroupOutlet.requestRoomAction(this.roomInfo.ownerUid, this.roomInfo.roomId, 2, r);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The event is reported even when the request above failed because the service was
        // unbound.
        HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid, "yy_room_EditRoomName", null, null);
    }
}
