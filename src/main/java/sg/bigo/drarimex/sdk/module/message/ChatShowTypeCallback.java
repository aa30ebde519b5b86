/*
 * Receives the show type resolved for one message, stores it on the message and records the
 * message's chat id in the matching ChatShowManager collection. It then hands the message and the
 * caller's callback to notifyMsgShowType.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.util.AppLog;

class ChatShowTypeCallback implements ChatShowManager.ShowTypeCallback {
    final ChatShowManager manager;
    final YYMessage message;
    final ChatShowManager.ShowMsgCallback callback;

    ChatShowTypeCallback(ChatShowManager manager, YYMessage message, ChatShowManager.ShowMsgCallback callback) {
        this.manager = manager;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onResult(int showType) {
        AppLog.log(ChatShowManager.TAG, "setMsgShowType# onGetChatType:" + showType);
        message.chatShowingType = showType;
        // Type 1 marks the chat as showing, 2 files it under following and 3 under other; any
        // other value, such as 0, only sets chatShowingType before the notify.
        if (showType == 1) {
            manager.setShowing(message.chatId);
        } else if (showType == 2) {
            // The contains check keeps each chat id in the list at most once, even when results
            // for the same chat arrive repeatedly.
            if (!manager.followingChatIds.contains(message.chatId)) {
                manager.followingChatIds.add(message.chatId);
            }
        } else if (showType == 3) {
            if (!manager.otherChatIds.contains(message.chatId)) {
                manager.otherChatIds.add(message.chatId);
            }
        }
        manager.notifyMsgShowType(message, callback);
    }
}
