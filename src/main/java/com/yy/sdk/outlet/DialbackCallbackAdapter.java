/*
 * Takes onNotify calls from the dial-back manager and, when a callback was given, posts a
 * DialbackNotifyTask so that callback runs on the main thread.
 */
package com.yy.sdk.outlet;

import com.yy.sdk.dialback.DialbackCallback;

final class DialbackCallbackAdapter extends DialbackCallback.Stub {
    final DialbackCallback dialbackCallback;

    DialbackCallbackAdapter(DialbackCallback dialbackCallback) {
        this.dialbackCallback = dialbackCallback;
    }

    @Override
    public void onNotify() {
        if (this.dialbackCallback != null) {
            DialbackOutlet.mainHandler.post(new DialbackNotifyTask(this));
        }
    }
}
