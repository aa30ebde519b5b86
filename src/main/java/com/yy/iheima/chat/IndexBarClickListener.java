package com.yy.iheima.chat;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.listview.FloatIndexBar;

class IndexBarClickListener implements FloatIndexBar.IndexClickListener {
    final ContactChooseActivityCommon activity;

    IndexBarClickListener(ContactChooseActivityCommon activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(String indexContent) {
        BaseLogger.debug(ContactChooseActivityCommon.TAG, "floatIndexBar: onIndexClick() indexContent=" + indexContent);
        activity.targetSurname = indexContent;
        activity.indexBar.scheduleFadeOut();
        activity.handler.removeCallbacks(activity.indexBar.autoHideRunnable);
        activity.indexBar.hideIndexBar();
    }
}
