/*
 * Pages a list of picture messages in a GalleryViewPager, one FileTouchImageView per message.
 * instantiateItem builds a page with a cached thumbnail, and loadPicture later fills it with the
 * full picture, either from the local file or after downloading into that file. loadedFlags and
 * shownPaths record what is on screen: showPicture sets them, destroyItem clears them for a
 * removed page, and notifyDataSetChanged empties shownPaths. loadedFlags is written by position,
 * so the caller must size it to match messages.
 */
package com.yy.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import com.yy.yymeet.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FilePagerAdapter extends BasePagerAdapter {

    private Context context3;
    private List<YYPictureMessage> messages;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Maps a local picture path to whether it is shown in a live page: true after showPicture,
     * false once that page is destroyed.
     */
    private HashMap<String, Boolean> shownPaths;
    /** The picture file of each page, in page order. */
    public final List<String> filePaths;
    /** Whether each page's picture has been loaded into its view. */
    public final List<Boolean> loadedFlags;

    public FilePagerAdapter(Context context, View.OnClickListener clickListener, List<String> filePaths,
            List<YYPictureMessage> messages, List<Boolean> loadedFlags) {
        // filePaths becomes the base url list, but getCount below counts messages instead.
        super(context, filePaths);
        this.context3 = context;
        this.clickListener = clickListener;
        this.filePaths = filePaths;
        this.messages = messages;
        this.loadedFlags = loadedFlags;
        this.shownPaths = new HashMap<String, Boolean>();
    }

    /**
     * Loads the page's picture into its view: the local file when it is there, otherwise the
     * picture is downloaded into the cache first. A failed download shows a toast and leaves the
     * page unloaded, so it is tried again the next time the page shows.
     */
    public void loadPicture(final FileTouchImageView view, final int position) {
        // Null when position is past the end of messages, which ends the load here.
        final String path = getLocalPath(position);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (new File(path).exists()) {
            showPicture(view, position, path);
            return;
        }
        String url = messages.get(position).getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        view.startLoading();
        // The download target is the same path checked above, so a later load finds the file and
        // shows it without downloading again.
        final File file = new File(path);
        HttpHelper.downloadFile(context3, url, file, new HttpHelper.ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String filePath) {
                view.stopLoading();
                // Shows the file this callback was created to write to, not the filePath that
                // HttpHelper passes back.
                showPicture(view, position, file.getAbsolutePath());
            }

            @Override
            public void onFailure(int statusCode, String filePath, Throwable ex) {
                BaseLogger.error("PictureViewerActivity", "download failed: " + statusCode);
                view.stopLoading();
                // The partial file is removed so the exists check in loadPicture doesn't take it
                // for a finished picture next time.
                if (file.exists()) {
                    file.delete();
                }
                Toast.makeText(context3, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress, int total) {
            }
        });
    }

    private void showPicture(FileTouchImageView view, int position, String path) {
        shownPaths.put(path, true);
        loadedFlags.set(position, true);
        view.setUrl(path);
    }

    @Override
    public int getCount() {
        // Zero when no message list was given; the page count follows messages, not filePaths.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // super runs first so the base resets the zoom of the old page's image before the pager is
        // pointed at this page's image.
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
	    BaseLogger.error("PictureViewerActivity", "instantiateItem " + position);
	    // Only the thumbnail is set here; the full picture comes later from loadPicture.
	    FileTouchImageView imageView = new FileTouchImageView(context3);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setCustomOnClickListener(clickListener);
        imageView.setCustomOnLongClickListener(longClickListener);
        // 设置缩略图
        String thumbPath = getThumbPath(messages.get(position));
	    BaseLogger.info("PictureViewerActivity", "缩略图 " + thumbPath);
	    // The cache key is the message's path for direction 0 and its thumbnail URL otherwise; a
	    // thumbnail is shown only if the image cache already holds that bitmap and it is not
	    // recycled.
	    if (!TextUtils.isEmpty(thumbPath)) {
            Bitmap bitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(thumbPath);
	        BaseLogger.info("PictureViewerActivity", "缩略图  bitmap = " + bitmap);
            if (bitmap != null && !bitmap.isRecycled()) {
                Log.i("thumb", "去设置 缩略图" + bitmap.getWidth() + "*" + bitmap.getHeight());
                imageView.setCustomThumbBitmap(bitmap);
            }
        }
        // Index 0 puts the new page first among the container's children, and the "ftiv_" plus
        // position tag makes the page view findable by tag.
        container.addView(imageView, 0);
        imageView.setTag("ftiv_" + position);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The page's view is gone, so its picture must be loaded again when it comes back.
        loadedFlags.set(position, false);
        // Only paths already recorded are flipped to false; a page destroyed before its picture
        // showed adds no entry.
        String path = getLocalPath(position);
        if (shownPaths.containsKey(path)) {
            shownPaths.put(path, false);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every recorded path is forgotten when the data set changes.
        shownPaths.clear();
    }

    @Override
    public int getItemPosition(Object object) {
        // Matches PagerAdapter's default, which reports every item as unchanged, so existing pages
        // are kept across notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    private String getThumbPath(YYPictureMessage msg) {
        return (msg.direction == 0) ? msg.path : msg.getThumbUrl();
    }

    /**
     * For direction 0 with a non-empty path, that path is used as is; otherwise it is the
     * HttpHelper cache file for the message URL, so messages with the same URL share one file.
     */
    private String getLocalPath(int position) {
        String pathToShow = null;
        if (position < messages.size()) {
            YYPictureMessage messageAtPosition = messages.get(position);
            if (messageAtPosition.direction == 0
                    && !TextUtils.isEmpty(messageAtPosition.path)) {
                pathToShow = messageAtPosition.path;
            } else {
                String realUrl = messageAtPosition.getUrl();
                pathToShow = HttpHelper.getCacheFile(context3, realUrl).getAbsolutePath();
            }
        }
        return pathToShow;
    }

}
