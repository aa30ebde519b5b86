/*
 * Pager adapter showing one UrlTouchImageView per path in the base list; each page loads its URL
 * itself. The base destroyItem releases each page when it is removed, and setPrimaryItem stores
 * the current page's image view in the pager for swipe and zoom handling.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

import android.view.ViewGroup;

import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.UrlTouchImageView;

public class UrlPagerAdapter extends BasePagerAdapter {

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object pObj) {
        super.setPrimaryItem(container, position, pObj);
        GalleryViewPager vp = (GalleryViewPager) container;
        // Set after the base call, so the base resets zoom on the page being left rather than on
        // this one.
        vp.touchImageView = ((UrlTouchImageView) pObj).getImageView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView ftiv = new UrlTouchImageView(context);
        ftiv.setUrl(paths.get(position));
        ftiv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // The view is also the key returned to the pager, matching the base isViewFromObject.
        container.addView(ftiv, 0);

        return ftiv;
    }
}
