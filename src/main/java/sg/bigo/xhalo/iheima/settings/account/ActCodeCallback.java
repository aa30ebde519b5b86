package sg.bigo.xhalo.iheima.settings.account;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/** Share completions of the gold account page, handed to SocialShareUtil for the share reward. */
final class ActCodeCallback implements SocializeListeners.SnsPostListener {

    private final JinBiChargeInfoFragment fragment;

    ActCodeCallback(JinBiChargeInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing to do when a share starts.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
        LevelLogUtil.debug(JinBiChargeInfoFragment.TAG, "share onComplete " + code + " " + platform);
        // Without a context the result is dropped, so no share reward is asked for.
        if (fragment.context == null) {
            return;
        }
        SocialShareUtil.onShareResult(fragment.context, platform, code, entity, fragment);
    }
}
