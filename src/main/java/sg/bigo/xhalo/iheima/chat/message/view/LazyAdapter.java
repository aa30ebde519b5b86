package sg.bigo.xhalo.iheima.chat.message.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * The emoji of a page decoded: its grid gets them and its progress overlay goes (main thread).
 */
class LazyAdapter implements Runnable {
    final EmojiPanel.EmojiPagerAdapter adapter;
    final String panelKey;
    final int position;
    final List<String> emojis;

    LazyAdapter(EmojiPanel.EmojiPagerAdapter adapter, String panelKey, int position, List<String> emojis) {
        this.adapter = adapter;
        this.panelKey = panelKey;
        this.position = position;
        this.emojis = emojis;
    }

    @Override
    public void run() {
        // The page is looked up among the built-in pages first, then the custom ones, by the same
        // position.
        ViewGroup page = adapter.panelViews.get(position);
        if (page == null) {
            page = adapter.customViews.get(position);
        }
        // The page is gone, or lacks its grid (child 0) and overlay (child 1): the decoded emoji
        // are dropped.
        if (page == null || page.getChildCount() < 2) {
            return;
        }
        GridView grid = (GridView) page.getChildAt(0);
        // The grid adapter is an inner class of the panel and also answers taps on the grid.
        EmojiPanel.EmojiGridAdapter gridAdapter = adapter.panel().new EmojiGridAdapter(emojis, panelKey);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(gridAdapter);
        page.getChildAt(1).setVisibility(View.GONE);
    }
}
