/*
 * A client listener whose start and completion callbacks do nothing; startShare passes one to each
 * deleteOauth call it makes.
 */
package sg.bigo.xhalo.iheima.util;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享功能共用的ClientListener, 回调不做任何处理。
 */
final class ShareClientListener implements SocializeListeners.SocializeClientListener {
    @Override
    public void onStart() {
    }
    @Override
    public void onComplete(int i, SocializeEntity entity) {
    }
}
