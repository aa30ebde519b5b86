/*
 * Static entry point that forwards a timestamp to the ChatRoomManager obtained from
 * RandomRoomStats.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.ChatRoomManager;

public class ChatRoomOutlet {

    private static final String TAG = ChatRoomOutlet.class.getSimpleName();

    public static void setChatRoomInfo(int timestamp) throws YYServiceUnboundException {
        ChatRoomManager mgr = RandomRoomStats.getChatRoomManager();
        // With no manager available, the call only logs a warning and returns.
        if (mgr == null) {
            BaseLogger.warn(TAG, "mgr is null in setChatRoomInfo");
            return;
        }
        // A RemoteException from the manager is printed and not rethrown, so the caller sees no
        // failure.
        try {
            mgr.setChatRoomInfo(timestamp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
