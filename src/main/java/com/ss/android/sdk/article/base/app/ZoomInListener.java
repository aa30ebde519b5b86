/*
 * On a double tap of a page's image, passes the tag "zoom_in" to the dialog's onImageSaved hook.
 */
package com.ss.android.sdk.article.base.app;

import com.ss.android.sdk.common.imagezoom.DoubleTapListener;

class ZoomInListener implements DoubleTapListener {

   final PageHolder holder;

   ZoomInListener(PageHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onZoomIn() {
      this.holder.dialog.onImageSaved("zoom_in");
   }
}
