package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

/**
 * Shows the new-message notice for a group message that mentions the current user.
 */
class MentionNotifyTask implements Runnable {
    final ChatHistoryLoader loader;
    final YYMessage message;

    MentionNotifyTask(ChatHistoryLoader loader, YYMessage message) {
        this.loader = loader;
        this.message = message;
    }

    @Override
    public void run() {
        if (loader.context != null && NotifyUtil.isAtMe(loader.context, message, loader.currentUid)) {
            NotifyUtil.notifyNewMessage(loader.context, message, loader.currentUid);
        }
    }
}
