/*
 * Ends the pause for one chat. It removes the chat from pausedGroups, clears its chat requests
 * through requestSender, and dispatches any messages held for it in pausedMessages, in the order
 * they are stored.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.util.Vector;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class GroupOnlineEnableTask implements Runnable {
    final long chatId;
    final GroupMsgCache owner;

    GroupOnlineEnableTask(GroupMsgCache groupMsgCache, long chatId) {
        this.owner = groupMsgCache;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        // The mask prints the chat's low 32 bits as an unsigned number.
        LevelLogUtil.verbose("xhalo-message", "GroupMsgCache enableOnLineMessageHandle sid:" + (ChatUtils.getLowUnsignedInt(this.chatId) & 4294967295L));
        this.owner.pausedGroups.remove(Long.valueOf(this.chatId));
        this.owner.requestSender.clearChatRequests(this.chatId, false);
        Vector<YYMessage> messages = (Vector) this.owner.pausedMessages.remove(Long.valueOf(this.chatId));
        if (messages != null) {
            for (YYMessage message : messages) {
                this.owner.dispatchMessage(message, this.chatId);
            }
        }
    }
}
