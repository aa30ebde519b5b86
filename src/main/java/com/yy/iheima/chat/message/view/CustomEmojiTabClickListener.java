package com.yy.iheima.chat.message.view;

import android.view.View;

import com.yy.iheima.emoji.CustomEmoji;
import com.yy.iheima.emoji.CustomEmojiManager;

/**
 * A tap on the tab of a custom emoji pack (the tab's tag): the tab is highlighted and the pager
 * goes to the pack's first page, after the built-in pages.
 */
class CustomEmojiTabClickListener implements View.OnClickListener {
    final EmojiPanel panel;

    CustomEmojiTabClickListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        showPack(panel, v, v);
    }

    /** tab is the child of the tab row that holds v. */
    static void showPack(EmojiPanel panel, View v, View tab) {
        // The tab index is looked up in customTabParent, so tab must be a direct child of that
        // row, not a view inside it.
        panel.selectTab(panel.customTabParent.indexOfChild(tab), v);
        // The tapped view's tag must be a CustomEmoji; any other tag fails this cast.
        CustomEmoji emoji = (CustomEmoji) v.getTag();
        int first = CustomEmojiManager.getInstance().getFirstPanelIndexFromKey(emoji.getPackKey());
        // Built-in pages come first in the pager, so a pack's page is shifted by emojiPanelCount:
        // with 3 built-in pages and a pack starting at 2, the pager goes to item 5. No animation
        // is used.
        panel.pager.setCurrentItem(first + panel.emojiPanelCount, false);
    }
}
