/*
 * Cache listener that logs each load and forwards its uid and the loaded nickname to the detail
 * activity's onUserInfoFetch.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class UserInfoFetchListener implements UserInfoCache.Listener {
    final MediaShareDetailActivity activity;

    UserInfoFetchListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(int uid, UserInfoCache.CachedUserInfo item) {
        LevelLogUtil.debug("MediaShareDetailActivity","onUserInfoFetch");
        activity.onUserInfoFetch(uid, item.nickName);
    }
}
