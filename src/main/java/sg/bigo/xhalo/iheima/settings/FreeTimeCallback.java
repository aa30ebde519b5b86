package sg.bigo.xhalo.iheima.settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import sg.bigo.xhalo.iheima.util.SocialShareUtil;

/** Reports the outcome of a share started from a web page (toast, statistics). */
final class FreeTimeCallback implements SocializeListeners.SnsPostListener {
    final BaseWebPageActivity activity;

    FreeTimeCallback(BaseWebPageActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is done when a share begins.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
        // Toast and statistics for every platform and result code are left to SocialShareUtil.
        SocialShareUtil.shareWithoutExtra(activity, platform, code, entity);
    }
}
