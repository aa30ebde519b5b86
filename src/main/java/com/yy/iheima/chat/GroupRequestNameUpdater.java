package com.yy.iheima.chat;

/**
 * Applies the built group request text on the handler thread.
 */
class GroupRequestNameUpdater implements Runnable {
   final GroupRequestSaveTask task;

   GroupRequestNameUpdater(GroupRequestSaveTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      // Only update the row if it still shows the same chat.
      if(this.task.chatIdText != null && this.task.chatIdText.equals(this.task.holder.chatIdText)) {
         this.task.holder.content.setText(this.task.adapter.groupRequestText);
      }

   }
}
