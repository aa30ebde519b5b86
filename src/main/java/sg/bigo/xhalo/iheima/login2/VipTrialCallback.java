package sg.bigo.xhalo.iheima.login2;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.linkd.KeypadVisibilityListener;

/**
 * Watches the link while a token login is on its way and logs its state changes; the login
 * itself reports through its own callback.
 */
class VipTrialCallback implements KeypadVisibilityListener {
    final LoginManager manager;

    VipTrialCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLinkdConnStat(int stat) {
        // Only logs; the state value is not acted on.
        LevelLogUtil.debug("YuanYuanApp", "login link state:" + stat);
    }
}
