/*
 * Walks the chat list's attached row views and refreshes their avatars. Composite chat ids rebind
 * the group avatar; other ids use a cached contact, or start a fetch that ContactInfoLoadCallback
 * completes. Nothing happens without a list view, and the walk stops once the adapter disallows
 * refreshing.
 */
package com.yy.iheima.chat;

import android.view.View;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.yymeet.R;

class RecentChatRefresher implements Runnable {
   final ChatHistoryAdapter chatAdapter;

   RecentChatRefresher(ChatHistoryAdapter chatAdapter) {
      this.chatAdapter = chatAdapter;
   }

   @Override
   public void run() {
      if(this.chatAdapter.listView != null) {
         // Only attached children are visited, so rows that are off screen are not touched here.
         int childCount = this.chatAdapter.listView.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            // Checked before each row so a refresh can be abandoned partway through the list.
            if(!this.chatAdapter.isRefreshAllowed()) {
               return;
            }

            View content = this.chatAdapter.listView.getChildAt(i).findViewById(R.id.ll_content);
            // Children whose content view has no ViewHolder tag are skipped.
            if(content != null && content.getTag() != null && content.getTag() instanceof ChatHistoryAdapter.ViewHolder) {
               ChatHistoryAdapter.ViewHolder holder = (ChatHistoryAdapter.ViewHolder)content.getTag();
               YYHistoryItem historyItem = holder.item.getLatestMsg();
               String chatId = String.valueOf(historyItem.chatId);
               // Remember which chat the row shows so late results can be discarded.
               content.setTag(com.yy.iheima.R.string.app_name, chatId);
               // Message types that MessageUtils recognises get no avatar work; only other chat
               // ids continue.
               if(!MessageUtils.isKnownMessageType(historyItem.chatId)) {
                  if(ChatUtils.isCompositeId(historyItem.chatId)) {
                     this.chatAdapter.bindGroupAvatar(holder);
                  } else {
                     int uid = ChatUtils.toInt(holder.item.chatId);
                     ContactInfoStruct contact = ContactInfoManager.getInstance().getContactInfo(uid);
                     // On a cache miss the chat id string is passed as the key that the callback
                     // compares with the row's tag.
                     if(contact == null) {
                        ContactInfoManager.getInstance().fetchContact(uid, new ContactInfoLoadCallback(this, content, holder), chatId);
                     } else {
                        ChatHistoryAdapter.updateContactAvatar(this.chatAdapter, holder, contact.uid, contact.headIconUrl, contact.gender);
                     }
                  }
               }
            }
         }
      }

   }
}
