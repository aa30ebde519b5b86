/*
 * Handler that writes a message's String payload into the LoadingView's label on the looper it was
 * created on.
 */
package com.duowan.mobile.gamecenter.layaplay;

import android.os.Handler;
import android.os.Message;

class ProgressTextHandler extends Handler {
    final LoadingView loadingView;

    ProgressTextHandler(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void handleMessage(Message msg) {

        // msg.obj must be a String, as LoadingProgress sends it.
        String obj = (String) msg.obj;
        loadingView.mTv.setText(obj);
    }
}
