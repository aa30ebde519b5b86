/*
 * Closes the chat history fragment's popup window when a touch lands outside it.
 */
package com.yy.iheima.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatHistoryDismissTouchListener implements View.OnTouchListener {
   final ChatHistoryFragment fragment;

   ChatHistoryDismissTouchListener(ChatHistoryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Other actions return false, leaving the event to the popup's normal handling.
      boolean handled = false;
      // 4 is MotionEvent.ACTION_OUTSIDE: a touch outside the popup closes it.
      if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
         this.fragment.popupWindow.dismiss();
         handled = true;
      }

      return handled;
   }
}
