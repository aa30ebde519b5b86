/*
 * Completion callback for the asynchronous contact lookup started by RecentChatRefresher. It
 * updates the row's avatar and VIP badge, but only while the row still shows the chat the lookup
 * was made for.
 */
package com.yy.iheima.chat;

import android.view.View;

import com.yy.iheima.R;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;

class ContactInfoLoadCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
   final RecentChatRefresher parentTask;
   final View view;
   final ChatHistoryAdapter.ViewHolder holder;

   ContactInfoLoadCallback(RecentChatRefresher parentTask, View view, ChatHistoryAdapter.ViewHolder holder) {
      this.parentTask = parentTask;
      this.view = view;
      this.holder = holder;
   }

   @Override
   public void onLoaded(ContactInfoStruct contact, String chatId) {
      // Rows are recycled, so a result whose chat id differs from the one now stored under the
      // app_name tag key is dropped; a null contact is dropped as well.
      if(chatId != null && chatId.equals(this.view.getTag(R.string.app_name)) && contact != null) {
         ChatHistoryAdapter.updateContactAvatar(this.parentTask.chatAdapter, this.holder, contact.uid, contact.headIconUrl, contact.gender);
         if(contact.isVipNow()) {
            this.holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.yy.yymeet.R.drawable.ico_vip_flag_2, 0);
         } else {
            // Clearing the right drawable stops a recycled row from keeping another contact's VIP
            // flag.
            this.holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
         }
      }

   }
}
