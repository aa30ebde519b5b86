/*
 * Copies the adapter's pending-refresh flag into its scrolling flag. When that leaves scrolling
 * false, it reposts the adapter's refresh task, removing any queued copy first so at most one
 * stays queued.
 */
package com.yy.iheima.chat;

class ChatRefreshTask implements Runnable {
   final ChatHistoryAdapter adapter;

   ChatRefreshTask(ChatHistoryAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void run() {
      this.adapter.scrolling.set(this.adapter.refreshPending);
      if(!this.adapter.scrolling.get()) {
         this.adapter.handler.removeCallbacks(this.adapter.refreshTask);
         this.adapter.handler.post(this.adapter.refreshTask);
      }

   }
}
