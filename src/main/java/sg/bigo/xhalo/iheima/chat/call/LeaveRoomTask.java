/*
 * Runnable that ends the owner-leave wait: it cancels a notification, shows the manager's
 * special-room notice as a long toast, and logs out of the current room.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.widget.Toast;

import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.AppLog;

class LeaveRoomTask implements Runnable {
    final GroupCallManager manager;

    LeaveRoomTask(GroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AppLog.info("GroupCallManager", "mTimerOwnerLeaveRoom mTimerDoLeaveRoom do " + manager.appContext + "   "
                + manager.specialRoomNotice);
        NotifyUtil.cancelNotification(manager.appContext, 21009);
        // The toast needs both a context and a notice, and either being null skips it.
        if (manager.appContext != null && manager.specialRoomNotice != null)
            Toast.makeText(manager.appContext, manager.specialRoomNotice, Toast.LENGTH_LONG).show();
        // With no room info there is no room id, so no logout is attempted.
        if (manager.roomInfo != null) {
            manager.logoutRoom(manager.roomInfo.roomId);// 退出房间
        }
    }
}
