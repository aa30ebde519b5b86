package com.yy.iheima.util;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * No-op listener, so share start and completion events are ignored.
 */
final class ShareListener implements SocializeListeners.SocializeClientListener {

    @Override
    public void z(int arg0, com.umeng.socialize.bean.aq arg1) {

    }

    @Override
    public void z() {

    }
}
