package com.yy.mobile.ui.widget.pager;

import com.yy.mobile.ui.BaseFragment;

/**
 * A page of a SelectedViewPager: told when it becomes the shown page (onSelected), when another
 * page is shown (onUnSelected), and when the pager comes to rest on it (onPageScrollComplete).
 */
public class PagerFragment extends BaseFragment {
    /** True while this page is the one shown. */
    protected boolean selected;
    /**
     * -1 means no position yet; it is set on the first onSelected or onPageScrollComplete.
     */
    private int position = -1;

    public void onSelected(int pos) {
        selected = true;
        position = pos;
    }

    /**
     * Leaves position as it was, so getPagePosition still gives the last position this page held.
     */
    public void onUnSelected(int pos) {
        selected = false;
    }

    /** The pager came to rest on this page; a page that loads lazily starts here. */
    public void onPageScrollComplete(int pos) {
        // Also records the position here, since the pager can come to rest on a page without a
        // fresh onSelected.
        position = pos;
    }

    public boolean isSelected() {
        return selected;
    }

    /** The page's position in its pager, -1 until it was first shown. */
    public int getPagePosition() {
        return position;
    }

    /**
     * Binds the page's own listeners once its views exist; pages that have some override it.
     */
    protected void setupListeners() {
    }
}
