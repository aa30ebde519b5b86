package sg.bigo.xhalo.iheima.widget.wheelview.horizontal;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import sg.bigo.xhalo.iheima.widget.wheelview.WheelRange;

/**
 * Keeps the item views of the horizontal wheel that scroll out of view, to be used again for the
 * items scrolling in; the empty views of the ends are kept apart.
 */
public class FreeTimeCallback {
    private final WheelViewH wheel;
    private List<View> items;
    private List<View> emptyItems;

    public FreeTimeCallback(WheelViewH wheel) {
        this.wheel = wheel;
    }

    /**
     * Takes out of the layout the views of the items outside the range and keeps them; returns
     * the new first item.
     */
    public int recycleItems(LinearLayout layout, int firstItem, WheelRange range) {
        // index walks item numbers while i walks children. After a removal i stays put, since the
        // next child slides into its place.
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals at the front move the first item. With children for items 3..9 and
                // range 5..7, removing 3 and 4 gives first item 5, and removing 8 and 9 leaves it
                // there.
                if (i == 0) {
                    firstItem++;
                }
            } else {
                i++;
            }
            index++;
        }
        return firstItem;
    }

    public View getItem() {
        return getCachedView(items);
    }

    public View getEmptyItem() {
        return getCachedView(emptyItems);
    }

    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        if (emptyItems != null) {
            emptyItems.clear();
        }
    }

    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter() != null ? wheel.getViewAdapter().getItemsCount() : 0;
        // On a wheel that does not wrap, out-of-range positions held empty views, so those go to
        // their own cache.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            emptyItems = addView(view, emptyItems);
        } else {
            items = addView(view, items);
        }
    }

    private static List<View> addView(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<View>();
        }
        cache.add(view);
        return cache;
    }

    private static View getCachedView(List<View> cache) {
        // The oldest kept view comes out first. Null when the cache is empty, and the caller must
        // then make a new view.
        if (cache != null && cache.size() > 0) {
            return cache.remove(0);
        }
        return null;
    }
}
