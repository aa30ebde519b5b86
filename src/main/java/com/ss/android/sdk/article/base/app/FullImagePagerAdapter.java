/*
 * Pager adapter that builds one page per article image and drives each page's load. Pages the
 * pager removes are cleared and kept in recycledViews, then reused by instantiateItem, with a
 * PageHolder stored as each view's tag to reach its child views. Binding a page tries the dialog's
 * image cache first, then the dialog's ImageLoader; bitmaps delivered later are routed back to a
 * page by url through setImageForUrl. The adapter keeps its own copy of the image list for counts
 * and lookups, while page creation reads the dialog's pageImages.
 */
package com.ss.android.sdk.article.base.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.util.ResourceUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.data.ArticleImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class FullImagePagerAdapter extends PagerAdapter {

   /**
    * Detached page views waiting for reuse; the most recently removed one is taken first.
    */
   final LinkedList recycledViews = new LinkedList();
   final List pageImages = new ArrayList();
   LayoutInflater inflater;
   final FullImageDialog dialog;

   public FullImagePagerAdapter(FullImageDialog dialog, Context context) {
      this.dialog = dialog;
      this.inflater = LayoutInflater.from(context);
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      if(object != null) {
         View view = (View)object;
         container.removeView(view);
         this.recycledViews.addFirst(view);
         // Clearing the holder stops a detached page from matching url lookups in findHolderByUrl.
         this.recycleView(view);
      }

   }

   @Override
   public int getCount() {
      return this.pageImages.size();
   }

   @Override
   public int getItemPosition(Object object) {
      // -2 is POSITION_NONE: pages are recreated once the list is empty
      return this.pageImages.isEmpty()?-2:super.getItemPosition(object);
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      // A reused view keeps its PageHolder tag, so createPageView skips inflating a new layout.
      View view = null;
      if(this.recycledViews.size() > 0) {
         view = (View)this.recycledViews.removeFirst();
      }

      View itemView = this.createPageView(position, view, container);
      container.addView(itemView);
      return itemView;
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as the key object.
      return view == object;
   }

   View createPageView(int position, View pageView, ViewGroup parent) {
      PageHolder holder;
      if(pageView == null) {
         holder = new PageHolder(this.dialog);
         pageView = this.inflater.inflate(ResourceUtils.getInstance().getId("layout", "full_image_page"), parent, false);
         holder.bindViews(pageView, this.dialog.downloadEnabled);
         pageView.setTag(holder);
      } else {
         holder = (PageHolder)pageView.getTag();
      }

      // Reads the dialog's list, so the position must be valid there as well.
      ArticleImage item = (ArticleImage)this.dialog.pageImages.get(position);
      holder.loaded = false;
      holder.imageInfo = item;
      // imageUrl is the key from getImageKey that progress messages are matched on; it stays null
      // when the image has no uri, so such a page gets no progress updates.
      holder.imageUrl = null;
      String url;
      if(item.uri != null) {
         url = this.dialog.articleActions.getImageKey(item.uri);
         holder.imageUrl = url;
      }

      this.bindHolder(holder);
      return pageView;
   }

   PageHolder findHolderByUrl(String url) {
      if(this.dialog.pager != null && !StringUtils.isEmpty(url)) {
         PageHolder holder = null;
         int i = 0;

         for(int count = this.dialog.pager.getChildCount(); i < count; ++i) {
            Object tag = this.dialog.pager.getChildAt(i).getTag();
            if(tag instanceof PageHolder) {
               holder = (PageHolder)tag;
            }

            // Matches on imageInfo.url, the url given to the loader, not on the progress key in
            // imageUrl; the first attached match wins.
            if(holder != null && holder.imageInfo != null && url.equals(holder.imageInfo.url)) {
               return holder;
            }
         }
      }

      return null;
   }

   public ArticleImage getImageAt(int position) {
      // Returns null for any position outside the list, e.g. -1 or getCount().
      return position >= 0 && position < this.pageImages.size()?(ArticleImage)this.pageImages.get(position):null;
   }

   void recycleView(View pageView) {
      if(pageView != null) {
         Object tag = pageView.getTag();
         PageHolder holder;
         if(tag instanceof PageHolder) {
            holder = (PageHolder)tag;
         } else {
            holder = null;
         }

         if(holder != null) {
            holder.imageInfo = null;
            holder.imageUrl = null;
            holder.imageView.clear();
         }
      }

   }

   /**
    * Resets the page to its loading state (image and retry hidden, progress 0) before looking for
    * the bitmap. A page without an image url only hides the progress bar.
    */
   void bindHolder(PageHolder holder) {
      holder.imageView.setVisibility(View.GONE);
      holder.retryView.setVisibility(View.GONE);
      if(holder.imageInfo != null && holder.imageInfo.url != null) {
         holder.progressBar.setVisibility(View.VISIBLE);
         holder.progressBar.setProgress(0);
         holder.progressText.setVisibility(View.VISIBLE);
         holder.progressText.setText("");
         Bitmap image;
         if(this.dialog.imageCache != null) {
            image = this.dialog.imageCache.get(holder.imageInfo.url);
         } else {
            image = null;
         }

         if(image != null) {
            this.showBitmap(holder, image);
         } else if(this.dialog.imageLoader == null) {
            this.dialog.onImageLoaded(holder.imageInfo.url, (Bitmap)null);
         } else {
            this.dialog.imageLoader.loadImage(holder.imageInfo.url, holder.imageInfo.extra);
         }
      } else {
         holder.progressBar.setVisibility(View.GONE);
      }

   }

   /**
    * A null bitmap means a failed load: progress is hidden and the retry view is shown in place of
    * the image.
    */
   void showBitmap(PageHolder holder, Bitmap image) {
      holder.progressBar.setVisibility(View.GONE);
      holder.progressText.setVisibility(View.GONE);
      if(image == null) {
         holder.imageView.setVisibility(View.GONE);
         holder.retryView.setVisibility(View.VISIBLE);
      } else {
         holder.retryView.setVisibility(View.GONE);
         holder.imageView.setImageBitmap(image);
         holder.imageView.setVisibility(View.VISIBLE);
      }

   }

   void setImageForUrl(String url, Bitmap bitmap) {
      PageHolder pageHolder = this.findHolderByUrl(url);
      if(pageHolder != null) {
         this.showBitmap(pageHolder, bitmap);
      }

   }

   /**
    * Copies the given list; null empties it, which getItemPosition then reports as POSITION_NONE
    * for every page.
    */
   void setItems(List images) {
      this.pageImages.clear();
      if(images != null) {
         this.pageImages.addAll(images);
      }

   }
}
