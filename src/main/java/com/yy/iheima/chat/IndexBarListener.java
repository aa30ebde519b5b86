/*
 * Handles a letter picked on the friend chooser's floating index bar: it records the letter as the
 * target surname, schedules the bar to fade out, cancels the pending auto-hide runnable so it
 * cannot fire later, and hides the bar at once.
 */
package com.yy.iheima.chat;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.listview.FloatIndexBar;

class IndexBarListener implements FloatIndexBar.IndexClickListener {
    final YFriendChooseActivity activity;

    IndexBarListener(YFriendChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(String s) {
        BaseLogger.debug(YFriendChooseActivity.TAG, "floatIndexBar: onIndexClick() indexContent=" + s);
        this.activity.targetSurname = s;
        this.activity.indexBar.scheduleFadeOut();
        this.activity.uiHandler.removeCallbacks(this.activity.indexBar.autoHideRunnable);
        this.activity.indexBar.hideIndexBar();
    }
}
