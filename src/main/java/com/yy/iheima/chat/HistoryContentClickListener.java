package com.yy.iheima.chat;

import android.view.View;

/**
 * Forwards a click on a history row to the adapter's action listener, if one is set.
 */
class HistoryContentClickListener implements View.OnClickListener {
   final ChatHistoryAdapter chatAdapter;
   final ChatHistoryAdapter.ViewHolder holder;

   HistoryContentClickListener(ChatHistoryAdapter chatAdapter, ChatHistoryAdapter.ViewHolder holder) {
      this.chatAdapter = chatAdapter;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      // With no action listener the click is ignored. The item is read at click time, so a
      // recycled row reports the chat it shows now.
      if(this.chatAdapter.actionListener != null) {
         this.chatAdapter.actionListener.onItemClick(view, this.holder.item);
      }

   }
}
