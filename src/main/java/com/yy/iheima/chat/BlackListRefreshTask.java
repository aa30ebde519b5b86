/*
 * UI-thread task for a failed blacklist add that only clears the chooser's progress indicator.
 */
package com.yy.iheima.chat;

class BlackListRefreshTask implements Runnable {
   final BlackListChooseCallback task;

   BlackListRefreshTask(BlackListChooseCallback task) {
      this.task = task;
   }

   @Override
   public void run() {
      this.task.activity.hideProgress();
   }
}
