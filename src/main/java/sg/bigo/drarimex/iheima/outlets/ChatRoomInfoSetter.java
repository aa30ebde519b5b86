/*
 * Passes a room action code to the chat room manager from YYGlobals, or logs a warning when none
 * is available.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomManager;

public class ChatRoomInfoSetter {
    private static final String logTag = ChatRoomInfoSetter.class.getSimpleName();

    public static void setChatRoomInfo(int cmd) throws YYServiceUnboundException {
        ChatRoomManager chatRoomManager = YYGlobals.getChatRoomManager();
        if (chatRoomManager == null) {
            LogUtil.w(logTag, "mgr is null in setChatRoomInfo");
        } else {
            try {
                // A RemoteException here is printed and swallowed, so callers never see one; the
                // declared unbound-service exception still propagates to them.
                chatRoomManager.handleRoomAction(cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
