package sg.bigo.xhalo.iheima.community.mediashare;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final VideoLinkShareActivity activity;

    ShareResultListener(VideoLinkShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LevelLogUtil.debug("VideoLinkShareActivity", "Share successed");
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int st, SocializeEntity spi) {
        LevelLogUtil.info("VideoLinkShareActivity", "Share successed");
        activity.finish();
    }
}
