package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.ResultCallback;
import com.yy.sdk.module.chatroom.ResultCallbackWrapper;
import com.yy.sdk.module.group.IGroupManager;

import java.util.List;

/**
 * Pulls the chat-room list's configurable entries through the group manager.
 */
public class GroupMemberAdder {

    /**
     * @param uidList  the ids of the entries to pull
     * @param doneCb   hears the entries' info
     * @return         0 when the request was sent, otherwise 9
     */
    public static int getEntryInfo(final List<Integer> uidList, final ResultCallback doneCb) throws YYServiceUnboundException {
        // A null manager, or a RemoteException from the call, makes this return 9.
        IGroupManager groupManager = ServiceStatus.getGroupManager();
        if (groupManager != null) {
            try {
                // Returning 0 only means the request was sent; the real outcome arrives through
                // doneCb.
                groupManager.syncListWithResult(uidList, new ResultCallbackWrapper(doneCb));
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 9;
    }
}
