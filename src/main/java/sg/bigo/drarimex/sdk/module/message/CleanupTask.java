/*
 * Deletes the chats returned by ChatUtils.getType3ChatIds and getType4ChatIds, along with their
 * messages, and is posted to the database handler by MessageCache.clearAll. For each chat id the
 * messages are removed before the chat itself, and type 3 chats are handled before type 4 chats.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.util.List;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;

class CleanupTask
  implements Runnable
{
  final MessageCache cache;

  CleanupTask(MessageCache cache)
  {
    this.cache = cache;
  }

  public void run()
  {
    List<Long> type3ChatIds = ChatUtils.getType3ChatIds(this.cache.context);
    for (int i = 0; i < type3ChatIds.size(); i++)
    {
      long chatId = type3ChatIds.get(i).longValue();
      MessageUtils.deleteChatMessages(this.cache.context, chatId);
      ChatUtils.deleteChat(this.cache.context, chatId);
    }
    List<Long> type4ChatIds = ChatUtils.getType4ChatIds(this.cache.context);
    for (int j = 0; j < type4ChatIds.size(); j++)
    {
      long chatId = type4ChatIds.get(j).longValue();
      MessageUtils.deleteChatMessages(this.cache.context, chatId);
      ChatUtils.deleteChat(this.cache.context, chatId);
    }
  }
}
