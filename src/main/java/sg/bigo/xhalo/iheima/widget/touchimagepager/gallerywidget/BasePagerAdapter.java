/*
 * Base pager adapter for the gallery. It keeps a context and a list of path strings, and it tracks
 * the current page. When the pager reports a new primary item, it resets zoom on the image view
 * the pager currently holds, records the position and tells two optional listeners. Subclasses
 * call this first and then store the new page's image view in the pager, so the zoom reset applies
 * to the page being left. destroyItem removes the page view and releases URL-backed pages.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.UrlTouchImageView;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class BasePagerAdapter extends PagerAdapter {
    protected final Context context;
    protected final List<String> paths;
    protected PageSelectListener pageListener;
    protected OnItemChangeListener itemChangeListener;
    /**
     * Starts at -1 so the first setPrimaryItem call, for any real position, counts as a change and
     * notifies the listeners.
     */
    protected int currentPosition = -1;
    final protected static String Tag = "PictureViewerActivity";

    @Override
    public int getCount() {
        // Page count is the path list size; subclasses with other data sources override this.
        return paths.size();
    }

    public BasePagerAdapter() {
        this.paths = null;
        this.context = null;
    }

    public BasePagerAdapter(Context context, List<String> paths) {
        super();
        this.paths = paths;
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View view, Object pObj) {
        // Subclasses return the page view itself as the key from instantiateItem, so the key is
        // compared directly with the view.
        return view.equals(pObj);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }
    
    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object pObj) {
        LevelLogUtil.error(Tag, "destroyItem " + position);
        container.removeView((View) pObj);
        // Only URL-backed pages are released here; other page types are simply detached.
        if (pObj instanceof UrlTouchImageView) {
            ((UrlTouchImageView) pObj).release();
        }
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }
    
    @Override
    public Parcelable saveState() {
        // No pager state is saved, so restoreState has nothing to read back.
        return null;
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object pObj) {
        super.setPrimaryItem(container, position, pObj);
        // The pager calls setPrimaryItem repeatedly for the same page, so the work below runs only
        // when the position actually changes.
        if (currentPosition != position) {
            GalleryViewPager vp = (GalleryViewPager) container;
    
            if (vp.touchImageView != null) {
                // At this point vp.touchImageView still refers to the previous page, because
                // subclasses replace it only after this call returns.
                vp.touchImageView.resetZoom();
            }
            currentPosition = position;
            // Listeners get null for pages that are not FileTouchImageView, for example URL-backed
            // pages.
            FileTouchImageView page = pObj instanceof FileTouchImageView ? (FileTouchImageView) pObj : null;
            if (pageListener != null) {
                pageListener.onPageSelected(page, currentPosition);
            }
            if (itemChangeListener != null) {
                itemChangeListener.onPageChanged(page, currentPosition);
            }
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setPageListener(PageSelectListener pageListener) {
        this.pageListener = pageListener;
    }

    /** Also told of every change of the current page (set with setOnPageSelectedListener). */
    public void setOnPageSelectedListener(OnItemChangeListener listener) {
        this.itemChangeListener = listener;
    }

    public interface OnItemChangeListener {
        void onPageChanged(FileTouchImageView view, int position);
    }

    public interface PageSelectListener {
        public void onPageSelected(FileTouchImageView view, int position);
    }
}
