/*
 * Hang-up button handler that routes the click through handleBackPress, so hanging up acts like
 * pressing back.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

class HangupClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    HangupClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.handleBackPress();
    }
}
