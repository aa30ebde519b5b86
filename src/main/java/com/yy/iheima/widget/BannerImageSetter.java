package com.yy.iheima.widget;

import android.graphics.Bitmap;

/**
 * Shows the decoded banner bitmap if it is still usable.
 */
class BannerImageSetter implements Runnable {
    
    final BannerImageLoader loader;
    
    BannerImageSetter(BannerImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The view field may be replaced or recycled between the decode and this post, so it is
        // checked again on the UI thread.
        final Bitmap bm = loader.view.bannerBitmap;
        if (bm != null && !bm.isRecycled()) {
            loader.view.imageView.setImageBitmap(bm);
        }
    }
    
}
