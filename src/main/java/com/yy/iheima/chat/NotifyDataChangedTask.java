/*
 * Runnable that calls notifyDataSetChanged on the chat history adapter when posted.
 */
package com.yy.iheima.chat;

class NotifyDataChangedTask implements Runnable {
   final ChatHistoryAdapter adapter;

   NotifyDataChangedTask(ChatHistoryAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void run() {
      this.adapter.notifyDataSetChanged();
   }
}
