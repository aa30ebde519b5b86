package com.yy.mobile.ui.channel.noble;

import android.view.View;

import com.yy.mobile.ui.widget.CustomGridLayout;

/**
 * A tap on an emotion of the panel: the emotion goes to the panel's listener with its place in
 * the whole list.
 */
class EmotionItemClickListener implements CustomGridLayout.OnItemClickListener {
    private final ChatEmotionViewPagerAdapter pager;

    EmotionItemClickListener(ChatEmotionViewPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onItemClick(CustomGridLayout parent, View cell, int position, long id) {
        // The id, not the position, gives the place in the whole list, because positions restart
        // on every page.
        int index = (int) id;
        // The index is checked against the current list, which may have shrunk since the grid was
        // built.
        if (pager.listener != null && index >= 0 && index < pager.emotions.size()) {
            pager.listener.onEmotionSelected(pager.emotions.get(index), index);
        }
    }
}
