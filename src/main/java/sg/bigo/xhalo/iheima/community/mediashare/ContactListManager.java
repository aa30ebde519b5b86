package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

/**
 * The comment input gained or lost focus: the emoji panel goes unless it is being opened.
 */
class ContactListManager implements View.OnFocusChangeListener {
    final MediaShareDetailActivity activity;

    ContactListManager(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!activity.emojiPanelShown) {
            activity.showInput(false);
        }
        activity.contentEditText.setError(null);
    }
}
