/*
 * Share-client listener whose onStart and onComplete do nothing; ShareUtils.startShare passes it
 * when deleting saved authorizations.
 */
package com.yy.iheima.util;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareListener implements SocializeListeners.SocializeClientListener {

    @Override
    public void onComplete(int code, SocializeEntity entity) {

    }

    @Override
    public void onStart() {

    }
}
