/*
 * Later applies a bitmap that AvatarFetchCallback posted to the big avatar view.
 */
package com.yy.iheima.contact;

import android.graphics.Bitmap;

class ShowBitmapRunnable implements Runnable {

    final AvatarFetchCallback parent;
    final Bitmap bitmap;

    ShowBitmapRunnable(AvatarFetchCallback word1, Bitmap word2) {
      parent = word1;
      bitmap = word2;
    }

    @Override
    public void run() {
      // The done flag is read again here because the full file may have been shown between posting
      // and running.
      if (!parent.done.get()) parent.activity.setAvatarBitmap(bitmap);
    }
  }
