/*
 * Broadcast receiver for the chat history screen. A contact-list refresh evicts the cached avatars
 * of composite chats that list a changed uid as a member, and a group-avatar invalidation clears
 * the adapter's group avatar cache. Every broadcast, whatever its action, ends by reloading the
 * chat history.
 */
package com.yy.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.Iterator;

class ChatHistoryRefreshReceiver extends BroadcastReceiver {
   final ChatHistoryFragment fragment;

   ChatHistoryRefreshReceiver(ChatHistoryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      BaseLogger.info("ChatHistory", "broadcast: refresh chat list getAction" + intent.getAction());
      if("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH".equals(intent.getAction())) {
         ArrayList<Integer> uids = intent.getIntegerArrayListExtra("NeedRefreshUid");
         // When the uid list extra is missing, eviction is skipped, but the method still falls
         // through to the reload.
         if(uids != null) {
            Iterator<Integer> iterator = uids.iterator();

            while(iterator.hasNext()) {
               int uid = iterator.next();
               long chatId = ChatUtils.toUnsignedLong(uid);
               // Drop the cached group avatar when one of its members changed.
               if(ChatUtils.isCompositeId(chatId) && ChatUtils.getMembers(context, chatId).contains(uid)) {
                  // The avatar cache is keyed by the decimal string of the low int of the chat id,
                  // not by the full id.
                  int groupId = ChatUtils.getLowInt(chatId);
                  ImageCacheManager.getInstance().getAvatarCache().remove(String.valueOf(groupId));
               }
            }
         }
      } else if("com.yy.yymeet.action.NOTIFY_GROUP_AVATAR_INVALID".equals(intent.getAction())) {
         intent.getIntExtra("sid", 0);
         this.fragment.adapter.clearGroupAvatarCache();
      }

      BaseLogger.debug("ChatLoader", "ChatHistoryFragment onRecive ");
      // Runs for both known actions and for any other action delivered to this receiver.
      this.fragment.loadChatHistory(false);
   }
}
