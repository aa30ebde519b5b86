/*
 * Fills a ChatShowManager's chat-id collections from the lists ChatUtils reads through the
 * manager's context. When debug logging is on, it also logs the size and contents of each
 * collection. It is a Runnable, so the caller chooses the thread it runs on. It writes straight
 * into the manager's followingChatIds, otherChatIds and showingChatIds, which ChatShowTypeCallback
 * also adds to, and it adds to whatever those collections already hold rather than replacing them.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.DebugFlags;

/** package */class ChatIdsLoader implements Runnable {
    final ChatShowManager manager;

    ChatIdsLoader(ChatShowManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // 获取初始化的数据
        manager.followingChatIds.addAll(ChatUtils.getType2ChatIds(manager.context));
        // Type 3 and type 4 ids both go into otherChatIds, so that collection ends up holding both
        // lists.
        manager.otherChatIds.addAll(ChatUtils.getType3ChatIds(manager.context));
        manager.otherChatIds.addAll(ChatUtils.getType4ChatIds(manager.context));
        manager.showingChatIds.addAll(ChatUtils.getOtherTypeChatIds(manager.context));

        // The log labels differ from the field names; each entry prints as "label, size:N
        // [id1,id2,] " with a comma after every id, including the last.
        if (DebugFlags.debugLogEnabled) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("init mChatIds4Stranges from db, size:"
                            + manager.followingChatIds.size())
                    .append(" [");
            for (Long chatId : manager.followingChatIds) {
                sb1.append(chatId.longValue()).append(",");
            }
            sb1.append("] ");
            AppLog.log(ChatShowManager.TAG, sb1.toString());

            StringBuilder sb2 = new StringBuilder();
            sb2.append("init mChatIds4Receptions from db, size:"
                            + manager.otherChatIds.size())
                    .append(" [");
            for (Long chatId : manager.otherChatIds) {
                sb2.append(chatId.longValue()).append(",");
            }
            sb2.append("] ");
            AppLog.log(ChatShowManager.TAG, sb2.toString());

            StringBuilder sb3 = new StringBuilder();
            sb3.append("init mShowChatIds from db, size:"
                            + manager.showingChatIds.size())
                    .append(" [");
            for (Long chatId : manager.showingChatIds) {
                sb3.append(chatId.longValue()).append(",");
            }
            sb3.append("] ");
            AppLog.log(ChatShowManager.TAG, sb3.toString());
        }
    }
}
