package com.yy.mobile.ui.channel.noble;

import android.view.View;

/**
 * A long press on the tip dismisses it.
 */
class TipLongClickListener implements View.OnLongClickListener {
    private final NobleChatEmotionTipWindow window;

    /**
     * Returning true consumes the long press, so no click is delivered when the finger lifts.
     */
    TipLongClickListener(NobleChatEmotionTipWindow window) {
        this.window = window;
    }

    @Override
    public boolean onLongClick(View v) {
        window.hideTip();
        return true;
    }
}
