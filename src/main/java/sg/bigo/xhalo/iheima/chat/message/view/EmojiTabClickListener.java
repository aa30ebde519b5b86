package sg.bigo.xhalo.iheima.chat.message.view;

import android.view.View;

/**
 * A fixed tab of the emoji panel's selector (index 0: the built-in emoji): turns to its first
 * page.
 */
class EmojiTabClickListener implements View.OnClickListener {
    final EmojiPanel panel;
    final int index;

    EmojiTabClickListener(EmojiPanel panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Index 0 turns to page 0; any other index turns to page panelCount. No scroll animation
        // is used.
        panel.pager.setCurrentItem(index == 0 ? 0 : panel.panelCount, false);
        panel.highlightTab(-1, v);
    }
}
