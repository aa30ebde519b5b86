package com.yy.iheima.chat.message.view;

import android.view.View;

import com.yy.iheima.emoji.CustomEmoji;
import com.yy.iheima.emoji.CustomEmojiManager;

/**
 * A tap on the tab of a pack not opened yet: the "new" flag goes, the pack counts as opened and
 * its files are checked (and fetched when missing); then the pack is shown.
 */
class NewCustomEmojiTabClickListener implements View.OnClickListener {
    final EmojiPanel panel;
    final View newFlag;

    NewCustomEmojiTabClickListener(EmojiPanel panel, View newFlag) {
        this.panel = panel;
        this.newFlag = newFlag;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a CustomEmoji of the pack.
        String packKey = ((CustomEmoji) v.getTag()).getPackKey();
        // The flag is hidden before the pack is shown, so it is not seen on the way.
        newFlag.setVisibility(View.GONE);
        CustomEmojiManager.getInstance().setOpenedTab(packKey);
        CustomEmojiManager.getInstance().checkCustomEmoji(packKey);
        // The tapped view sits inside its tab, so its parent is passed as the child of the tab
        // row.
        CustomEmojiTabClickListener.showPack(panel, v, (View) v.getParent());
    }
}
