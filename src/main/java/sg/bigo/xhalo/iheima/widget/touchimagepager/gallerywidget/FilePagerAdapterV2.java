package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.HashMap;

import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import com.faradaj.blurbehind.util.Blur;

public class FilePagerAdapterV2 extends BasePagerAdapter {
    /**
     * Every position-based query goes through this source; if it is null, getCount returns 0.
     */
    private IDataControl dataControl = null;
    /**
     * Package-visible so FileDownloadCallback can mark finished downloads as shown.
     */
    HashMap<String, Boolean> shownPaths = new HashMap<String, Boolean>();
    /**
     * The URL of the most recent download; FileDownloadCallback displays a result immediately only
     * if its URL is this same object.
     */
    String latestUrl = null;
    Context context6;
    private View.OnClickListener clickListener;
    private View.OnClickListener uploadListener;
    private View.OnLongClickListener longClickListener;
    /**
     * The base list of paths is null; all page data comes from the data control instead.
     */
    public FilePagerAdapterV2(Context context, View.OnClickListener clickListener, IDataControl ctrl) {
        super(context, null);
        context6 = context;
        this.clickListener = clickListener;
        dataControl = ctrl;
    }
    public void setUploadListener(View.OnClickListener clickListener) {
        uploadListener = clickListener;
    }
    @Override
    public int getCount() {
        return dataControl == null ? 0 : dataControl.getCount();
    }

    public void setLongClickListener(View.OnLongClickListener on) {
        longClickListener = on;
    }

    /** Same as setLongClickListener. */
    public void setOnItemLongClickListener(View.OnLongClickListener on) {
        longClickListener = on;
    }

    /** Replaces the page click listener given to the constructor. */
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object pObj) {
        super.setPrimaryItem(container, position, pObj);
        GalleryViewPager vp = (GalleryViewPager) container;
        // Set after the base call so the base resets zoom on the previous page's image view first.
        vp.touchImageView = ((FileTouchImageView) pObj).getImageView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        FileTouchImageView ftiv = new FileTouchImageView(context6);
        ftiv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        ftiv.setCustomOnClickListener(clickListener);
        ftiv.setCustomOnLongClickListener(longClickListener);
        ftiv.setOnUploadClickListener(uploadListener);
        // IN items use getPath and OUT items use getCachePath; the result is the key for the
        // image-cache lookup.
        String path = getDisplayPath(position);
        if (!TextUtils.isEmpty(path)) {
            Bitmap bmp = null;
            bmp  = ImageCacheManager.getInstance().getImageCache().getBitmap(path);
            if ( bmp != null &&!bmp.isRecycled() ) {
                // locked items only show a blurred thumbnail
                if (isLocked(position)) {
                    // The blurred copy is the only image a locked page shows until loadItem loads
                    // more.
                    bmp = Blur.apply(context6, bmp);
                }
                ftiv.setCustomThumbBitmap(bmp);
            }
        }
        // Applied whether or not a thumbnail was found, so a locked page shows its lock view even
        // without a cached bitmap.
        ftiv.setLockViewVisibility(isLocked(position));

        container.addView(ftiv, 0);
        ftiv.setTag("ftiv_" + position);

        return ftiv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object pObj) {
        super.destroyItem(container, position, pObj);
        String localPath = getLocalPath(position);
        if (shownPaths.containsKey(localPath)) {
            // Resets the flag so a page built again later reloads its file through the normal path
            // instead of the already-shown shortcut.
            shownPaths.put(localPath, false);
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
        String path = null;
        if (dataControl.getDirection(position) == IDataControl.DIRECTION.IN) {
            path = dataControl.getPath(position);
        } else {
            path = dataControl.getCachePath(position); 
        }
        return path;
    }

    private String getLocalPath(int position) {
        String path = null;
        // Positions at or past the current count yield null, which makes loadItem return early.
        if (position < dataControl.getCount()) {
            // An OUT item prefers its own cache path, but only if that file exists; otherwise,
            // like IN items, it uses the download cache file for its URL or path. For example, an
            // OUT item whose cache file was deleted resolves to the cached download file for its
            // URL.
            if (dataControl.getDirection(position) == IDataControl.DIRECTION.OUT && !TextUtils.isEmpty(dataControl.getCachePath(position))) {
                path = dataControl.getCachePath(position);
                File f = new File(path);
                if (TextUtils.isEmpty(path) || !f.exists()) {
                    path =  resolveCachePath(position);
                }
            }else {
                path =  resolveCachePath(position);
            }
        }
        return path;
    }

    private boolean isLocked(int position) {
        return dataControl.isLocked(position);
    }

    private String resolveCachePath(int position) {
        String url = dataControl.getUrl(position);
        // Falls back to the raw path when there is no URL; it returns null only when both are
        // empty.
        if (TextUtils.isEmpty(url)) {
            url = dataControl.getPath(position);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return HttpFileTransfer.getCachedFile(context6, url).getAbsolutePath();
    }

    private String getRawUrl(int position) {
        String url = dataControl.getUrl(position);
        if (TextUtils.isEmpty(url)) {
            url = dataControl.getPath(position);
        }
        return url;
    }

    private void loadItem(final FileTouchImageView ftiv, final int position) {
        // A locked page that has already loaded something is left as it is, so it is not replaced
        // or re-downloaded.
        if (isLocked(position) && ftiv.isLoaded()) {
            return;
        }
        String path = getLocalPath(position);

        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The shortcut for files already shown does not start the loading indicator; if the file
        // has since disappeared, nothing is shown.
        if (shownPaths.containsKey(path) && shownPaths.get(path)) {
            LevelLogUtil.debug(Tag, "had showed path = " + path);
            File file = new File(path);
            if (file.exists()) {
                showLocalImage(ftiv, path);
            }

            return;
        }

        // From here on, each branch except a URL that is empty or absent either shows an image or
        // stops loading. A started download relies on its callback to finish.
        ftiv.startLoading();
        File file = new File(path);
        if (file.exists()) {

            LevelLogUtil.debug(Tag, "next step show local  path = " + path);
            showLocalImage(ftiv, path);
        } else {
            final String url = getRawUrl(position);
            if (!TextUtils.isEmpty(url)) {

                // These placeholder URLs are never fetched; each maps to a bundled avatar resource
                // and loading stops at once.
                if ("fake://avatar_unknown".equals(url)) {
                    ftiv.setBitmapRes(DragPhotoGridView.unknownAvatarRes);
                    ftiv.stopLoading();
                } else if ("fake://avatar_male".equals(url)) {
                    ftiv.setBitmapRes(DragPhotoGridView.maleAvatarRes);
                    ftiv.stopLoading();
                } else if ("fake://avatar_female".equals(url)) {
                    ftiv.setBitmapRes(DragPhotoGridView.femaleAvatarRes);
                    ftiv.stopLoading();
                } else if ("fake://avatar_male_forbidden".equals(url)) {
                    ftiv.setBitmapRes(DragPhotoGridView.maleForbiddenAvatarRes);
                    ftiv.stopLoading();
                } else if ("fake://avatar_female_forbidden".equals(url)) {
                    ftiv.setBitmapRes(DragPhotoGridView.femaleForbiddenAvatarRes);
                    ftiv.stopLoading();
                } else if ("fake://avatar_unknown_forbidden".equals(url)) {
                    ftiv.setBitmapRes(DragPhotoGridView.unknownForbiddenAvatarRes);
                    ftiv.stopLoading();
                } else {
                    file = HttpFileTransfer.getCachedFile(context6, url);
                    // Set before the download starts so this request's callback sees itself as the
                    // latest; any earlier in-flight request then only marks its file as shown.
                    latestUrl = url;
                    HttpFileTransfer.downloadFile(context6, url, file, new FileDownloadCallback(this, url, position, file, ftiv));
                }



            }
        }
    }

    /**
     * Marks the path shown before handing it to the view, so later loadItem calls take the
     * already-shown shortcut.
     */
    synchronized void showLocalImage(FileTouchImageView ftiv, String path) {
        shownPaths.put(path, true);
        ftiv.setUrl(path);
    }
    /**
     * Entry point for loading a page's full image; callers choose when to call it for a page built
     * by instantiateItem.
     */
    public void showItem(FileTouchImageView ftiv, int position) {
        loadItem(ftiv, position);
    }
}
