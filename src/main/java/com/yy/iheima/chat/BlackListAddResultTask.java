/*
 * Runs on the UI thread after a blacklist add request, closing the chooser with the picked contact
 * as its result or showing a failure toast.
 */
package com.yy.iheima.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

class BlackListAddResultTask implements Runnable {
   final BlackListChooseCallback task;

   BlackListAddResultTask(BlackListChooseCallback task) {
      this.task = task;
   }

   @Override
   public void run() {
      BlackListChooseCallback callback = this.task;
      if(callback.success) {
         Intent result = new Intent();
         result.putExtra("contact", callback.item);
         callback.activity.setResult(Activity.RESULT_OK, result);
         callback.activity.finish();
      } else {
         Toast.makeText(callback.activity, "添加到黑名单失败", Toast.LENGTH_LONG).show();
      }

      // Placed after both branches so the progress indicator is cleared whether or not the add
      // worked.
      callback.activity.hideProgress();
   }
}
