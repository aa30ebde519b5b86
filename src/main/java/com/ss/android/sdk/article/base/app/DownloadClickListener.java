/*
 * Download button handler: saves the current page's image, then passes the tag "download" to the
 * dialog's onImageSaved hook.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

   final FullImageDialog dialog;

   DownloadClickListener(FullImageDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.downloadCurrentImage();
      this.dialog.onImageSaved("download");
   }
}
