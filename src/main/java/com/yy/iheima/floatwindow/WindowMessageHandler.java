/*
 * Dispatches messages sent to the service's handler. A message with what 200 adds the floating
 * view, 300 hides it and 400 refreshes the location line; any other code is only logged. The
 * no-argument Handler constructor binds this handler to the looper of the thread that creates it.
 */
package com.yy.iheima.floatwindow;

import android.os.Handler;
import android.os.Message;

import com.yy.sdk.util.BaseLogger;

class WindowMessageHandler extends Handler {
    final FloatingWindowService service;

    WindowMessageHandler(FloatingWindowService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        BaseLogger.debug("FloatingWindowService", "handleMessage msg = " + msg.what);
        switch (msg.what) {
            case 200:
                this.service.addFloatView();
                break;
            case 300:
                this.service.hideFloatView();
                break;
            case 400:
                this.service.refreshLocation();
                break;
        }
    }
}
