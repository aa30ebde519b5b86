package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

/**
 * A tap on the comment input: the emoji panel makes way for the keyboard.
 */
class RebindConfirmListener implements View.OnClickListener {
    final MediaShareDetailActivity activity;

    RebindConfirmListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before the call, so the panel is treated as hidden when the input
        // takes over.
        activity.emojiPanelShown = false;
        activity.setEmojiPanelVisible(true);
    }
}
