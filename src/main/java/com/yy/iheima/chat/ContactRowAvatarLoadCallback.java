package com.yy.iheima.chat;

import android.graphics.Bitmap;

import com.yy.iheima.util.NameAndAvatarUtils;

/**
 * Delivers an asynchronously loaded contact avatar to a row of ContactSectionAdapter.
 */
class ContactRowAvatarLoadCallback implements NameAndAvatarUtils.AvatarCallback {
   final ContactSectionAdapter adapter;
   final ContactSectionAdapter.ContactViewHolder holder;

   ContactRowAvatarLoadCallback(ContactSectionAdapter adapter, ContactSectionAdapter.ContactViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   // Results for a row that has since been recycled are ignored.
   @Override
   public void onBitmap(Bitmap bitmap, Object tag) {
      String key = (String)tag;
      // The key is read when the result arrives, not when it was requested, so it names the
      // contact the row shows now.
      String expectedKey = this.holder.avatarCacheKey;
      // The tag must equal the key the holder currently holds, otherwise the row now shows another
      // contact.
      if(this.holder.avatar != null && key != null && key.equals(expectedKey)) {
         this.holder.avatar.setImageBitmap(bitmap);
      }

   }

   /**
    * This is the same check as onBitmap, so a URL that arrives for a recycled row is dropped.
    */
   @Override
   public void onUrl(String url, String gender, Object tag) {
      String key = (String)tag;
      String expectedKey = this.holder.avatarCacheKey;
      if(this.holder.avatar != null && key != null && key.equals(expectedKey)) {
         this.holder.avatar.setAvatar(url, gender);
      }

   }
}
