package com.yy.iheima.chat;

import android.content.Context;

import com.yy.iheima.content.GroupRequestUtils;
import com.yy.iheima.datatypes.YYGroupRequestMessage;

/**
 * Builds group request notice text off the UI thread, then posts the view update to the handler.
 */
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
      // Results are stored on the adapter, so a later run overwrites an earlier one.
      this.adapter.groupRequestText = GroupRequestUtils.buildNoticeText(this.context, this.message);
      this.adapter.lastGroupRequestContent = this.message.content;
      this.adapter.handler.post(new GroupRequestNameUpdater(this));
   }
}
