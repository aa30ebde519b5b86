/*
 * Click listener shared by full-image pages and their image views; any click on them closes the
 * owning dialog.
 */
package com.ss.android.sdk.article.base.app;

import android.view.View;

class ClickDismissListener implements View.OnClickListener {

   final FullImageDialog dialog;

   ClickDismissListener(FullImageDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
