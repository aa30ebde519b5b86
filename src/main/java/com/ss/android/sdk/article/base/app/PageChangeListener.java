/*
 * Forwards each newly selected pager page to the dialog's onPageChanged, which updates the counter
 * and resets zoom on the page left.
 */
package com.ss.android.sdk.article.base.app;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

   final FullImageDialog dialog;

   PageChangeListener(FullImageDialog dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public void onPageSelected(int position) {
      this.dialog.onPageChanged(position);
   }
}
