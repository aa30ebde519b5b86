/*
 * Fills the pager when the dialog appears by calling refreshPages, which applies the images and
 * start page set earlier.
 */
package com.ss.android.sdk.article.base.app;

import android.content.DialogInterface;

class ShowListener implements DialogInterface.OnShowListener {

   final FullImageDialog dialog;

   ShowListener(FullImageDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onShow(DialogInterface dialog) {
      this.dialog.refreshPages();
   }
}
