package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

import android.view.ViewGroup;
import android.widget.ImageView;

import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.UrlTouchImageView;

/**
 * Pager adapter that repeats its URL list repeatCount times, giving itemCount * repeatCount
 * positions that wrap onto the list. Each page is a UrlTouchImageView that loads its URL; the base
 * destroyItem releases it when the page is removed.
 */
public class InfinityUrlAdapter extends BasePagerAdapter {

    private int itemCount;
    private int repeatCount;
    private ImageView.ScaleType scaleType;
    /**
     * Public position passed to the base class in place of the pager's own position.
     */
    public int position;

    @Override
    public int getCount() {
        return itemCount * repeatCount;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object pObj) {
        // The base class compares and reports this.position, not the pager's position, so
        // listeners fire only when that field changes.
        super.setPrimaryItem(container, this.position, pObj);
        GalleryViewPager vp = (GalleryViewPager) container;
        vp.touchImageView = ((UrlTouchImageView) pObj).getImageView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps onto the list: with 4 URLs, position 9 becomes 9 % 4 = 1. itemCount must be
        // non-zero.
        position = position % itemCount;
        UrlTouchImageView ftiv = new UrlTouchImageView(context);
        ftiv.setUrl(paths.get(position));
        ftiv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        if (scaleType != null) {
            ftiv.setScaleType(scaleType);
        }
        container.addView(ftiv, 0);

        return ftiv;
    }
}
