package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.iheima.content.GroupRequestManager;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * After the group requests changed: the summary entry of the requests (chat 20003) is rebuilt
 * and shown at the top of the chat list.
 */
class GroupRequestTask implements Runnable {
    final ChatHistoryLoader loader;

    GroupRequestTask(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.context == null) {
            return;
        }
        YYMessage summary = GroupRequestManager.buildSummaryMessage(loader.context);
        if (summary != null) {
            loader.addNewMessage(summary);
        }
    }
}
