package com.yy.iheima.widget;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes the banner image file and posts it to the view's handler.
 */
class BannerImageLoader implements Runnable {
    
    final ActivityBannerView view;
    final File file;
    
    BannerImageLoader(ActivityBannerView view, File file) {
        this.view = view;
        this.file = file;
    }

    @Override
    public void run() {
        // Decoding runs on the calling thread. The bitmap is handed over through the view field,
        // and a null result leaves the image unchanged.
        view.bannerBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        ActivityBannerView.uiHandler.post(new BannerImageSetter(this));
    }
    
}
