/*
 * Loads group state for the timeline activity, then hands a GroupViewRefresher to runOnUiThread.
 * It reports the group rank when the stored group attributes carry the flag. It then fetches the
 * group object and registers the activity and its room count listener on it.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.drarimex.sdk.util.AppLog;

class GroupInfoLoader implements Runnable {
    final TimelineActivity activity;

    GroupInfoLoader(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The attributes are read from the group database using the low unsigned int of the chat
        // id. If the rank call fails because the service is unbound, the stack trace is only
        // printed.
        if (GroupFlags.BitFlags.hasFlag32(GroupDBUtils.getGroupAttr(this.activity, ChatUtils.getLowUnsignedInt(this.activity.mChatId)))) {
            AppLog.info(TimelineActivity.TAG, "is active group type. upload user group event: open_active_group");
            try {
                GroupOutlet.setGroupRank(this.activity.mChatId, 1);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        this.activity.mGroup = this.activity.mGroupInfoFetcher.getGroup(this.activity.mChatId);
        // With a null group no callbacks are registered, but the view refresh below still runs.
        if (this.activity.mGroup == null) {
            AppLog.warn(TimelineActivity.TAG, "mGroupClientImpl getGroup return null, chatId:" + this.activity.mChatId);
        } else {
            this.activity.mGroupInfoFetcher.addCallback(this.activity.mChatId, this.activity);
            this.activity.mGroup.registerListener(this.activity.mRoomCountListener);
        }
        // Posted in both cases, so the toolbar buttons and notice setup always follow the load.
        this.activity.runOnUiThread(new GroupViewRefresher(this));
    }
}
