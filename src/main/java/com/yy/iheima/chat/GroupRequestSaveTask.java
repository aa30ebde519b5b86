/*
 * Builds the notice text for a group request message wherever this task runs, then posts to the
 * adapter's handler. There it stores the text and the message content on the adapter and, through
 * GroupRequestNameUpdater, sets the row's content only if the row still shows the same chat id
 * text.
 */
package com.yy.iheima.chat;

import android.content.Context;

import com.yy.iheima.content.GroupRequestUtils;
import com.yy.iheima.datatypes.YYGroupRequestMessage;

class GroupRequestSaveTask implements Runnable {
   final ChatHistoryAdapter adapter;
   final Context context;
   final YYGroupRequestMessage message;
   final String chatIdText;
   final ChatHistoryAdapter.ViewHolder holder;

   GroupRequestSaveTask(ChatHistoryAdapter adapter, Context context, YYGroupRequestMessage message, String chatIdText, ChatHistoryAdapter.ViewHolder holder) {
      this.adapter = adapter;
      this.context = context;
      this.message = message;
      this.chatIdText = chatIdText;
      this.holder = holder;
   }

   @Override
   public void run() {
      // Results are stored on the adapter on the handler thread, just before the updater reads them.
      final String text = GroupRequestUtils.buildNoticeText(this.context, this.message);
      // Captured so the anonymous Runnable can reach this task's fields from the handler.
      final GroupRequestSaveTask task = this;
      this.adapter.handler.post(new Runnable() {
         @Override
         public void run() {
            task.adapter.groupRequestText = text;
            task.adapter.lastGroupRequestContent = task.message.content;
            new GroupRequestNameUpdater(task).run();
         }
      });
   }
}
