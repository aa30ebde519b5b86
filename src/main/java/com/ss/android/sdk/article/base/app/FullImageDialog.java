/*
 * Full-screen dialog that shows article images in a swipeable, zoomable pager with a page counter,
 * per-page load progress and a download button. A caller passes the images and start page to
 * setImages before showing; onCreate wires the views, and on show refreshPages hands the list to
 * FullImagePagerAdapter and jumps to the pending page. Pages load from imageCache or through the
 * ImageLoader given to setImageLoader: progress arrives in onProgress, is posted as message 257
 * and painted by handleMessage, and finished bitmaps arrive in onImageLoaded. onStop empties the
 * list, so images must be set again before the next show.
 */
package com.ss.android.sdk.article.base.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ss.android.common.util.ContactReader;
import com.ss.android.common.util.FileNameUtils;
import com.ss.android.common.util.MainHandler;
import com.ss.android.common.util.MessageCallback;
import com.ss.android.common.util.ResourceUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.ArticleActions;
import com.ss.android.sdk.article.base.data.ArticleImage;
import com.ss.android.sdk.common.ui.view.ImageViewTouchViewPager;

import java.util.ArrayList;
import java.util.List;

public class FullImageDialog extends Dialog implements ContactReader, MessageCallback, ImageEventListener {
   ImageViewTouchViewPager pager;
   FullImagePagerAdapter adapter;
   View downloadButton;
   TextView titleView;
   com.ss.android.common.load.ImageCache imageCache;
   ImageLoader imageLoader;
   final MainHandler handler = new MainHandler(this);
   /**
    * Images for the next show. FullImagePagerAdapter.createPageView indexes this list by page
    * position rather than its own copy, so it must hold the same items the adapter holds.
    */
   final List pageImages = new ArrayList();
   /**
    * Page to select on the next refreshPages; -1 means none.
    */
   int pendingPosition = -1;
   /**
    * Last selected page, -1 until the first page change; lets onPageChanged find the page being
    * left.
    */
   int currentPosition = -1;
   private boolean showPageNumber = true;
   final Context context;
   final View.OnClickListener clickListener = new ClickDismissListener(this);
   final ArticleActions articleActions;
   /**
    * Passed to each PageHolder, which fits its image to width when this is true.
    */
   final boolean downloadEnabled;

   public FullImageDialog(Context context, ArticleActions articleActions, boolean downloadEnabled) {
      super(context, android.R.style.Theme_NoTitleBar);
      this.context = context;
      this.articleActions = articleActions;
      this.downloadEnabled = downloadEnabled;
      this.imageCache = new com.ss.android.common.load.ImageCache();
   }

   @Override
   public void onProgress(int progress, Object extraData) {
      // extraData is cast to String: the image key that handleMessage matches against each page's
      // imageUrl.
      this.sendProgressMessage(progress, (String)extraData);
   }

   @Override
   public void handleMessage(Message msg) {
      if(msg.what == 257 && this.pager != null && this.adapter != null) {
         // Clamped below, e.g. 120 shows as 99% and -5 as 0%.
         int progress = msg.arg1;
         String imageUrl = msg.obj instanceof String?(String)msg.obj:null;
         if(imageUrl != null && this.isShowing()) {
            // 100% is never shown while the image is still loading
            if(progress < 0) {
               progress = 0;
            }

            if(progress >= 100) {
               progress = 99;
            }

            int i = 0;

            // Only pages attached to the pager are updated; a page created later starts at 0
            // through bindHolder. Matching is by key, so every attached page of the same image
            // updates.
            for(int count = this.pager.getChildCount(); i < count; ++i) {
               Object holder = this.pager.getChildAt(i).getTag();
               PageHolder pageHolder;
               if(holder instanceof PageHolder) {
                  pageHolder = (PageHolder)holder;
               } else {
                  pageHolder = null;
               }

               if(pageHolder != null && imageUrl.equals(pageHolder.imageUrl)) {
                  pageHolder.progressBar.setProgress(progress);
                  pageHolder.progressText.setText(progress + "%");
               }
            }
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(ResourceUtils.getInstance().getId("layout", "full_image_dlg"));
      this.setCancelable(true);
      this.downloadButton = this.findViewById(ResourceUtils.getInstance().getId("id", "download"));
      this.titleView = (TextView)this.findViewById(ResourceUtils.getInstance().getId("id", "page_number"));
      this.pager = (ImageViewTouchViewPager)this.findViewById(ResourceUtils.getInstance().getId("id", "image_pager"));
      this.adapter = new FullImagePagerAdapter(this, this.context);
      this.pager.setOnPageChangeListener(new PageChangeListener(this));
      this.pager.setAdapter(this.adapter);
      this.downloadButton.setOnClickListener(new DownloadClickListener(this));
      this.setOnShowListener(new ShowListener(this));
   }

   @Override
   protected void onStop() {
      super.onStop();
      if(this.pager != null) {
         // Emptying the list makes the adapter report POSITION_NONE, so notifyDataSetChanged drops
         // every page; the image views still attached are then cleared.
         this.pageImages.clear();
         this.adapter.setItems(this.pageImages);
         this.adapter.notifyDataSetChanged();
         int i = 0;

         for(int count = this.pager.getChildCount(); i < count; ++i) {
            Object holder = this.pager.getChildAt(i).getTag();
            PageHolder pageHolder;
            if(holder instanceof PageHolder) {
               pageHolder = (PageHolder)holder;
            } else {
               pageHolder = null;
            }

            if(pageHolder != null && pageHolder.imageInfo != null && pageHolder.imageInfo.url != null) {
               pageHolder.imageView.clear();
            }
         }
      }

   }

   /**
    * Saves the image on the current pager page through articleActions, with a file name derived
    * from its url; does nothing without a pager, an image at that position or a non-empty url.
    */
   void downloadCurrentImage() {
      if(this.pager != null) {
         int position = this.pager.getCurrentItem();
         ArticleImage image = this.adapter.getImageAt(position);
         if(image != null) {
            String url = image.url;
            if(!StringUtils.isEmpty(url)) {
               String fileName = FileNameUtils.fromUrl(url);
               this.articleActions.saveImage(this.context, fileName, url);
            }
         }
      }

   }

   /**
    * Runs on show. Setting an empty list first makes every existing page report POSITION_NONE, so
    * the pager rebuilds all pages from the new list instead of keeping stale ones.
    */
   void refreshPages() {
      if(this.pager != null) {
         this.adapter.setItems((List)null);
         this.adapter.notifyDataSetChanged();
         this.adapter.setItems(this.pageImages);
         this.adapter.notifyDataSetChanged();
         int count = this.adapter.getCount();
         // The pending page is applied without animation and only when in range; it is then reset
         // so later shows keep the current page. The download button is hidden when there are no
         // pages.
         if(this.pendingPosition >= 0 && this.pendingPosition < count) {
            this.pager.setCurrentItem(this.pendingPosition, false);
         }

         this.updatePageNumber(this.pager.getCurrentItem());
         this.pendingPosition = -1;
         if(count > 0) {
            this.downloadButton.setVisibility(View.VISIBLE);
         } else {
            this.downloadButton.setVisibility(View.GONE);
         }
      }

   }

   /**
    * Shows the 1-based page and total, e.g. position 2 of 5 images gives "3/5"; an out-of-range
    * position or an empty list clears the text.
    */
   void updatePageNumber(int page) {
      if(this.adapter != null && this.titleView != null && this.showPageNumber) {
         int count = this.adapter.getCount();
         page = page + 1;
         String pagerNumber;
         if(page > 0 && page <= count && count > 0) {
            pagerNumber = page + "/" + count;
         } else {
            pagerNumber = "";
         }

         this.titleView.setText(pagerNumber);
      }

   }

   public void onReset() {
   }

   /**
    * Runs on each page selection: updates the counter, then finds the attached page still showing
    * the image of the previously selected position, matched by object identity, and zooms it back
    * out. On the first selection currentPosition is -1, so nothing is reset.
    */
   void onPageChanged(int position) {
      if(this.pager != null) {
         this.updatePageNumber(position);
         int oldPosition = this.currentPosition;
         this.currentPosition = position;
         if(oldPosition >= 0 && oldPosition < this.adapter.getCount()) {
            ArticleImage oldImage = this.adapter.getImageAt(oldPosition);
            ArticleImage newImage = this.adapter.getImageAt(position);
            if(oldImage != null && newImage != null) {
               int i = 0;
               PageHolder oldHolder = null;

               for(int count = this.pager.getChildCount(); i < count; ++i) {
                  Object holder = this.pager.getChildAt(i).getTag();
                  PageHolder pageHolder;
                  if(holder instanceof PageHolder) {
                     pageHolder = (PageHolder)holder;
                  } else {
                     pageHolder = null;
                  }

                  if(pageHolder != null) {
                     if(pageHolder.imageInfo == oldImage) {
                        oldHolder = pageHolder;
                     }

                     if(pageHolder.imageInfo == newImage) {
                        ;
                     }
                  }
               }

               // Reset the zoom of the page that was left
               if(oldHolder != null && oldHolder.imageView.getDrawable() != null) {
                  oldHolder.imageView.zoomTo(1.0F, 300.0F);
               }
            }
         }
      }

   }

   /**
    * Carries the percentage in arg1 and the image url in obj for handleMessage.
    */
   public void sendProgressMessage(int progress, String imageUrl) {
      Message msg = this.handler.obtainMessage(257);
      msg.arg1 = progress;
      msg.obj = imageUrl;
      this.handler.sendMessage(msg);
   }

   public com.ss.android.common.load.ImageCache getImageCache() {
      return this.imageCache;
   }

   public void setImageLoader(ImageLoader imageLoader) {
      this.imageLoader = imageLoader;
   }

   /**
    * Rebinds a page, resetting it to the loading state and looking its image up again in the cache
    * or loader.
    */
   void loadHolderImage(PageHolder holder) {
      if(this.adapter != null) {
         this.adapter.bindHolder(holder);
      }

   }

   /**
    * Empty hook that receives an event tag: "download" after a save, "zoom_in" after a double tap.
    */
   public void onImageSaved(String from) {
   }

   @Override
   public void onImageLoaded(String imageUrl, Bitmap image) {
      if(this.isShowing() && this.adapter != null) {
         this.adapter.setImageForUrl(imageUrl, image);
      }

   }

   /**
    * Copies the images and records the start page; nothing appears until refreshPages runs on
    * show. A null list leaves no pages.
    */
   public void setImages(List images, int position) {
      this.pageImages.clear();
      if(images != null) {
         this.pageImages.addAll(images);
      }

      this.pendingPosition = position;
   }
}
