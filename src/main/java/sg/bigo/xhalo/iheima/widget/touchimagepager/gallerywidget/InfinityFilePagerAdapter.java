/*
 * Pager adapter that repeats its path list repeatCount times, so a short list can be swiped
 * through for a long time in either direction. Pager positions wrap onto the list with a modulo,
 * and each page is a FileTouchImageView given the path directly.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

import android.view.ViewGroup;
import android.widget.ImageView;

import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;

public class InfinityFilePagerAdapter extends BasePagerAdapter {

    private int itemCount;
    private int repeatCount;
    private ImageView.ScaleType scaleType;

    @Override
    public int getCount() {
        // For example, 3 items repeated 100 times give 300 pager positions.
        return itemCount * repeatCount;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object pObj) {
        super.setPrimaryItem(container, position, pObj);
        GalleryViewPager vp = (GalleryViewPager) container;
        // After the base call, so the zoom reset there hits the previous page's image view.
        vp.touchImageView = ((FileTouchImageView) pObj).getImageView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FileTouchImageView ftiv = new FileTouchImageView(context);
        // Wraps the pager position onto the list: with 3 items, position 7 becomes 7 % 3 = 1.
        // itemCount must be non-zero.
        position = position % itemCount;
        ftiv.setUrl(paths.get(position));
        ftiv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        if (scaleType != null) {
            ftiv.setScaleType(scaleType);
        }
        container.addView(ftiv, 0);

        return ftiv;
    }
}
