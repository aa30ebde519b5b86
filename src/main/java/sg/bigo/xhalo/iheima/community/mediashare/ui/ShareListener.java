/*
 * Share-post listener for MSPlayerItemView that tears down the share service once a share
 * completes. On completion it logs, then, if the view still holds a service, unregisters itself,
 * disables the platforms on that service and clears the view's reference.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ShareListener implements com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener {
    final MSPlayerItemView view;

    ShareListener(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity) {
        LevelLogUtil.debug("MSPlayerItemView", "Share successed");
        if (view.shareService != null) {
            view.shareService.unregisterListener(this);
            SocialShareUtil.disablePlatforms(view.shareService);
            // Because the field is cleared here, a second completion finds null and skips the
            // teardown. eCode is not checked, so any completion tears the service down.
            view.shareService = null;
        }
    }

    @Override
    public void onStart() {
    }
}
