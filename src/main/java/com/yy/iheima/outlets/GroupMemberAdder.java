package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.ResultCallback;
import com.yy.sdk.module.chatroom.ResultCallbackWrapper;
import com.yy.sdk.module.group.IGroupManager;

import java.util.List;

/**
 * Adds users to a group through the group manager obtained from RandomRoomStats.
 */
public class GroupMemberAdder {

    /**
     * @param uidList  待添加成员队列
     * @param doneCb   添加结果回调
     * @return         成功时返回0，否则返回9
     */
    public static int addMembers(final List<Integer> uidList, final ResultCallback doneCb) throws YYServiceUnboundException {
        // A null manager, or a RemoteException from the call, makes this return 9.
        IGroupManager groupManager = RandomRoomStats.getGroupManager();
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
