package com.yy.iheima.chat.message.view;

import android.support.v4.view.GestureDetectorCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Fills a page once the bitmaps of its emojis are decoded: the built-in page ("emoji") gets the
 * plain grid, a custom pack page the grid with a long-press preview; the progress cover goes.
 */
class DecodeBitmapFinishRunnable implements Runnable {
    static final String BUILT_IN_PACK = "emoji";

    final EmojiPanel.EmojiAdapter adapter;
    final String packKey;
    final int innerPanelIndex;
    final List<String> emojis;

    DecodeBitmapFinishRunnable(EmojiPanel.EmojiAdapter adapter, String packKey, int innerPanelIndex,
                               List<String> emojis) {
        this.adapter = adapter;
        this.packKey = packKey;
        this.innerPanelIndex = innerPanelIndex;
        this.emojis = emojis;
    }

    @Override
    public void run() {
        EmojiPanel panel = adapter.getPanel();
        // Only the key "emoji" counts as built-in; every other key is looked up among the custom
        // pages.
        boolean builtIn = BUILT_IN_PACK.equals(packKey);
        // Custom pages are stored under their pager position, which is the inner index plus the
        // built-in page count.
        ViewGroup page = builtIn ? adapter.normalPages.get(innerPanelIndex)
                : adapter.customPages.get(innerPanelIndex + panel.emojiPanelCount);
        // A page not yet created, or a pack with no emojis, is left as is with its progress cover
        // still showing.
        if (page == null || emojis == null || emojis.isEmpty()) {
            return;
        }
        // Child 0 of a page must be the grid and child 1, when present, the progress cover.
        GridView grid = (GridView) page.getChildAt(0);
        if (builtIn) {
            EmojiPanel.EmojiGridAdapter gridAdapter = panel.new EmojiGridAdapter(emojis, packKey);
            grid.setAdapter(gridAdapter);
            grid.setOnItemClickListener(gridAdapter);
            // Marks the page as filled, under its inner index.
            adapter.normalPageLoaded.put(innerPanelIndex, true);
        } else {
            // The long-press preview needs the grid's own touches, so the gesture detector goes to
            // the grid adapter, which is also set as the touch listener.
            GestureDetectorCompat detector = new GestureDetectorCompat(panel.getContext(),
                    panel.new EmojiLongPressListener(grid, emojis, packKey));
            EmojiPanel.CustomEmojiGridAdapter gridAdapter = panel.new CustomEmojiGridAdapter(emojis, packKey, detector);
            grid.setAdapter(gridAdapter);
            grid.setOnItemClickListener(gridAdapter);
            grid.setOnTouchListener(gridAdapter);
            adapter.customPageLoaded.put(innerPanelIndex, true);
        }
        // The cover is hidden only after the grid has its adapter, so an empty page is never
        // uncovered.
        if (page.getChildCount() > 1) {
            page.getChildAt(1).setVisibility(View.GONE);
        }
    }
}
