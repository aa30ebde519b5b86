/*
 * Pages pictures supplied by an IDataControl in a GalleryViewPager. It creates bare
 * FileTouchImageView pages and fills them only when showImage or preloadImage is called for a
 * position. loadImage shows the position's local file when it exists; otherwise it puts up a
 * cached, possibly blurred thumbnail and downloads the picture with a ShowDownloadCallback.
 * preloadImage only downloads, using a PreloadDownloadCallback. Both callbacks share shownPaths,
 * latestUrl, callback and loadCallback with this adapter, and latestUrl decides which download may
 * draw into its view.
 */
package com.yy.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import com.yy.yymeet.R;

import java.io.File;
import java.util.HashMap;

public class FilePagerAdapterV2 extends BasePagerAdapter {

    public interface ShowCallback {
        public void onPositionShown(int pos);
    }

    Context context4;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
	private View.OnClickListener uploadClickListener;


    /**
     * Told the currently selected position by a preload that finished while still the latest
     * download.
     */
    public ShowCallback callback;
    /** Told of the downloads of the pictures of the pages as they are shown. */
    HttpHelper.ResultCallback loadCallback;

    /**
     * Local path to whether its picture is shown or ready; a true entry lets loadImage skip the
     * thumbnail and download steps. Written by showLocalImage and both download callbacks, and set
     * false when a page is destroyed.
     */
    HashMap<String, Boolean> shownPaths = new HashMap<String, Boolean>();

    private IDataControl dataControl = null;

    public FilePagerAdapterV2(Context context, View.OnClickListener clickListener, IDataControl dataControl) {
        // The base url list stays null; count and data come from dataControl.
        super(context, null);
        context4 = context;
        this.clickListener = clickListener;
        this.dataControl = dataControl;
    }

    /** The listener told how the download of a shown page's picture goes (progress, end). */
    public void setLoadCallback(HttpHelper.ResultCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

	public void setUploadClickListener(View.OnClickListener listener) {
		uploadClickListener = listener;
	}

    @Override
    public int getCount() {
        return dataControl == null ? 0 : dataControl.getCount();
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

     @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // super first resets the zoom of the old page's image, before the pager is given this
        // page's image.
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager)container).imageView = ((FileTouchImageView)object).getImageView();
    }
   
    /**
     * 设置某个位置的页面
     * 
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FileTouchImageView imageView = new FileTouchImageView(context4);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setCustomOnClickListener(clickListener);
        imageView.setCustomOnLongClickListener(longClickListener);
		imageView.setOnUploadClickListener(uploadClickListener);
        // Only the lock overlay is set at creation; the picture is drawn later through showImage.
        imageView.setLockViewVisibility(isLockVisible(position));
        container.addView(imageView, 0);
        imageView.setTag("ftiv_" + position);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        String path = getLocalPath(position);
        if (shownPaths.containsKey(path)) {
            shownPaths.put(path, false);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public String getDisplayPath(int position) {
        // Image cache key for the thumbnail: the local path of an IN item, or the thumbnail URL
        // otherwise.
        return (dataControl.getDirection(position) == IDataControl.DIRECTION.IN) ? dataControl.getPath(position) : dataControl.getThumbUrl(position);
    }
    
    private String getLocalPath(int position) {
        String pathToShow = null;
        if (position < dataControl.getCount()) {
            // An OUT item uses its thumbnail URL as a file path when that file exists; every other
            // case, or a missing file, falls back to the cache file of the item's URL. The result
            // is null past the count, or when the item has neither URL nor path.
            if ((dataControl.getDirection(position) == IDataControl.DIRECTION.OUT)
                    && !TextUtils.isEmpty(dataControl.getThumbUrl(position))) {
                pathToShow = dataControl.getThumbUrl(position);
                if (TextUtils.isEmpty(pathToShow) || !(new File(pathToShow)).exists()) {
                    pathToShow = getCachePath(position);
                }
            }  else {
                pathToShow = getCachePath(position);
            }
        }
        return pathToShow;
    }
    
    private boolean isLockVisible(int position) {
        return dataControl.isLockVisible(position);
    }
    
    private String getCachePath(int position) {
        String realUrl = dataControl.getUrl(position);
        // Falls back to the item's path when it has no URL, so a path-only item still gets a cache
        // file name.
        if (TextUtils.isEmpty(realUrl))
            realUrl = dataControl.getPath(position);
        return TextUtils.isEmpty(realUrl) ? null : HttpHelper.getCacheFile(context4, realUrl).getAbsolutePath();
    }

    private String getRealUrl(int position){
        String realUrl = dataControl.getUrl(position);
        if (TextUtils.isEmpty(realUrl)) {
            realUrl = dataControl.getPath(position);
        }

        return realUrl;
    }

    /**
     * URL of the most recently started download from either showImage or preloadImage. The
     * callbacks compare it by identity with their own url to tell whether a newer download has
     * begun since.
     */
    String latestUrl = null;

    private void loadImage(final FileTouchImageView imgView, final int position) {
        // A page whose lock overlay is visible and still locked gets no picture.
        if (isLockVisible(position) && imgView.isLocked())
            return;
        final String localImagePath = getLocalPath(position);
        if (TextUtils.isEmpty(localImagePath)) {
            return;
        }
        
        // Already shown or downloaded: the thumbnail and download steps are skipped, and the file
        // is drawn only if it is there.
        if (shownPaths.containsKey(localImagePath) && shownPaths.get(localImagePath)) {
            BaseLogger.debug("PictureViewerActivity", "had showed path = " + localImagePath);
            if (new File(localImagePath).exists()) {
                showLocalImage(imgView, localImagePath);
            }
        } else {
        	// A fresh load clears the view first, then puts up the cached thumbnail, blurred when
        	// the lock overlay is visible.
        	imgView.reset();
            String thumbPath = getDisplayPath(position);
            if(!TextUtils.isEmpty(thumbPath)){
                Bitmap bitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(thumbPath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    imgView.setCustomThumbBitmap(isLockVisible(position)? com.faradaj.blurbehind.util.Blur.apply(context4, bitmap) : bitmap);
                }
            }
            if (new File(localImagePath).exists()) {
                BaseLogger.debug("PictureViewerActivity", "next step show local  path = " + localImagePath);
                showLocalImage(imgView, localImagePath);
            } else {
                final String realUrl = getRealUrl(position);
                if (!TextUtils.isEmpty(realUrl)) {
                    if("fake://avatar_unknown".equals(realUrl)){
                        imgView.setBitmapRes(R.drawable.default_contact_avatar_unknow_1);
                        imgView.showBitmapRes();
                    }
                    else if("fake://avatar_male".equals(realUrl)){
                        imgView.setBitmapRes(R.drawable.default_contact_avatar_male_0);
                        imgView.showBitmapRes();
                    }
                    else if("fake://avatar_female".equals(realUrl)){
                        imgView.setBitmapRes(R.drawable.default_contact_avatar_female_2);
                        imgView.showBitmapRes();
                    }
                    else{
                        // Downloads into the same cache file that getLocalPath derives, so the
                        // next load finds it by the exists check.
                        final File file = HttpHelper.getCacheFile(context4, realUrl);
                        // Set before the download starts, so the callback of any earlier download
                        // sees it is no longer the latest.
                        latestUrl = realUrl;
                        HttpHelper.downloadFile(context4, realUrl, file, new ShowDownloadCallback(this, realUrl, position, file, imgView));
                    }
                }
            }
        }
        
    }

    /**
     * Records the path as shown so a later loadImage for it takes the short branch, then hands the
     * path to the view.
     */
    synchronized void showLocalImage(FileTouchImageView imgView, String localImagePath) {
        shownPaths.put(localImagePath, true);
        imgView.setUrl(localImagePath);
    }

    public void showImage(FileTouchImageView imgView, int pos) {
        loadImage(imgView, pos);
    }

    public void preloadImage(final int pos) {
        // Same path choice as loadImage, but nothing is drawn: paths already shown or present are
        // only logged, and only a missing file with a real URL is downloaded.
        final String localImagePath = getLocalPath(pos);
        if (TextUtils.isEmpty(localImagePath)) {
            return;
        }

        if (shownPaths.containsKey(localImagePath) && shownPaths.get(localImagePath)) {
            BaseLogger.debug("PictureViewerActivity", "preload had showed path = " + localImagePath);
        } else {
            if (new File(localImagePath).exists()) {
                BaseLogger.debug("PictureViewerActivity", "next step show local  path = " + localImagePath);
            } else {
                final String realUrl = getRealUrl(pos);
                if (!TextUtils.isEmpty(realUrl)) {
                    final File file = HttpHelper.getCacheFile(context4, realUrl);
                    // A preload also becomes the latest download, so a show download still running
                    // finishes by only marking its path.
                    latestUrl = realUrl;
                    HttpHelper.downloadFile(context4, realUrl, file, new PreloadDownloadCallback(this, realUrl, file));
                }
            }
        }
    }
}
