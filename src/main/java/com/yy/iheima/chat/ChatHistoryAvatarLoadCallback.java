package com.yy.iheima.chat;

import android.graphics.Bitmap;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.util.NameAndAvatarUtils;

/**
 * Delivers a group avatar to a chat history row.
 */
class ChatHistoryAvatarLoadCallback implements NameAndAvatarUtils.AvatarCallback {
   final ChatHistoryAdapter chatAdapter;
   final ChatHistoryAdapter.ViewHolder holder;

   ChatHistoryAvatarLoadCallback(ChatHistoryAdapter chatAdapter, ChatHistoryAdapter.ViewHolder holder) {
      this.chatAdapter = chatAdapter;
      this.holder = holder;
   }

   /**
    * A row may have been recycled for another chat while the avatar loaded, so the bitmap is
    * applied only when the tag still names the chat this holder shows now.
    */
   @Override
   public void onBitmap(Bitmap bitmap, Object tag) {
      String key = (String)tag;
      if(this.holder != null && this.holder.item != null && this.holder.headIcon != null) {
         // The expected key is the chat id reduced to an int, the same form used as the request
         // tag.
         String expectedKey = String.valueOf(ChatUtils.toInt(this.holder.item.chatId));
         if(key != null && key.equals(expectedKey)) {
            this.holder.headIcon.setImageBitmap(bitmap);
         }
      }

   }

   /**
    * This is the same check as onBitmap, so a URL result for a recycled row is dropped.
    */
   @Override
   public void onUrl(String url, String gender, Object tag) {
      String key = (String)tag;
      if(this.holder != null && this.holder.item != null && this.holder.headIcon != null) {
         String expectedKey = String.valueOf(ChatUtils.toInt(this.holder.item.chatId));
         if(key != null && key.equals(expectedKey)) {
            // While scrolling only the default avatar is shown.
            if(!this.chatAdapter.scrolling.get()) {
               this.holder.headIcon.setAvatar(url, gender);
            } else {
               this.holder.headIcon.setAvatar((String)null, gender);
            }
         }
      }

   }
}
