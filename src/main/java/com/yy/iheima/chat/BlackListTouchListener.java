/*
 * Hides the keyboard of the chooser's search bar on any touch, and returns false so the touched
 * view still processes the event.
 */
package com.yy.iheima.chat;

import android.view.MotionEvent;
import android.view.View;

class BlackListTouchListener implements View.OnTouchListener {
   final BlackListChooseActivity activity;

   BlackListTouchListener(BlackListChooseActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.activity.hideKeyboard(this.activity.contactListView.getSearchBar());
      return false;
   }
}
