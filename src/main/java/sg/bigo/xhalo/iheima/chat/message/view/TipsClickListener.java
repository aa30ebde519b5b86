package sg.bigo.xhalo.iheima.chat.message.view;

import android.view.View;

import sg.bigo.xhalo.iheima.emoji.CustomEmojiManager;

/**
 * The custom-emoji tab while it still carries its "new" mark: the mark goes (the tab counts as
 * opened) and the first custom emoji page shows.
 */
class TipsClickListener implements View.OnClickListener {
    final EmojiPanel panel;
    final View tips;

    TipsClickListener(EmojiPanel panel, View tips) {
        this.panel = panel;
        this.tips = tips;
    }

    @Override
    public void onClick(View v) {
        CustomEmojiManager.getInstance().setOpenedTab();
        tips.setVisibility(View.GONE);
        // Index panelCount is the page right after the first panelCount pages; false switches
        // pages without smooth scrolling.
        panel.pager.setCurrentItem(panel.panelCount, false);
        // The tab bar marks tab 0 on the clicked view, to match the page just shown.
        panel.highlightTab(0, v);
    }
}
