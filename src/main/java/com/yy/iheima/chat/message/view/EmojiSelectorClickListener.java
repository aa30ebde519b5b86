package com.yy.iheima.chat.message.view;

import android.view.View;

/**
 * A tap on a built-in tab of the emoji selector: the tab is highlighted and the pager goes to the
 * first page of the built-in emojis.
 */
class EmojiSelectorClickListener implements View.OnClickListener {
    final EmojiPanel panel;
    final int index;

    EmojiSelectorClickListener(EmojiPanel panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // -1 means no custom tab is highlighted, only the tapped built-in one.
        panel.selectTab(-1, v);
        // Page 0 is the first built-in page, since built-in pages come before every custom pack.
        panel.pager.setCurrentItem(0, false);
    }
}
