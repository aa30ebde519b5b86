package sg.bigo.xhalo.iheima.chat.message.view;

import android.view.View;

import sg.bigo.xhalo.iheima.emoji.CustomEmojiManager;

/**
 * The custom-emoji tab of the emoji panel: turns to the first custom emoji page.
 */
class BusinessCardCreator implements View.OnClickListener {
    final EmojiPanel panel;

    BusinessCardCreator(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        CustomEmojiManager.getInstance().setOpenedTab();
        panel.pager.setCurrentItem(panel.panelCount, false);
        panel.highlightTab(0, v);
    }
}
