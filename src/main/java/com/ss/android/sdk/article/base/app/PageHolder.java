/*
 * Holds the child views and binding state of one pager page; stored as the page view's tag so
 * recycled views can be rebound.
 */
package com.ss.android.sdk.article.base.app;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.util.ResourceUtils;
import com.ss.android.sdk.article.base.data.ArticleImage;
import com.ss.android.sdk.common.imagezoom.ImageViewTouch;

class PageHolder {

   ImageViewTouch imageView;
   View retryView;
   ProgressBar progressBar;
   TextView progressText;
   /**
    * Image shown on this page; set to null when the page is recycled.
    */
   ArticleImage imageInfo;
   /**
    * Progress-matching key from ArticleActions.getImageKey, separate from imageInfo.url.
    */
   String imageUrl;
   boolean loaded;
   final FullImageDialog dialog;

   PageHolder(FullImageDialog dialog) {
      this.dialog = dialog;
      this.loaded = false;
   }

   /**
    * Looks up the page's child views and wires taps: the page and the image dismiss the dialog, a
    * double tap goes to ZoomInListener and the retry view to RetryClickListener.
    */
   public void bindViews(View view, boolean downloadEnabled) {
      view.setOnClickListener(this.dialog.clickListener);
      this.progressBar = (ProgressBar)view.findViewById(ResourceUtils.getInstance().getId("id", "progress"));
      this.progressText = (TextView)view.findViewById(ResourceUtils.getInstance().getId("id", "progress_text"));
      this.retryView = view.findViewById(ResourceUtils.getInstance().getId("id", "retry"));
      this.imageView = (ImageViewTouch)view.findViewById(ResourceUtils.getInstance().getId("id", "full_image"));
      if(downloadEnabled) {
         this.imageView.setFitToWidth(true);
      }

      // Software layer
      ViewCompat.setLayerType(this.imageView, 1, null);
      this.progressBar.setVisibility(View.GONE);
      this.imageView.setMyOnClickListener(this.dialog.clickListener);
      this.imageView.setDoubleTapListener(new ZoomInListener(this));
      this.retryView.setOnClickListener(new RetryClickListener(this));
   }
}
