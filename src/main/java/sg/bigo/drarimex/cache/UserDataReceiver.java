/*
 * Turns the user-data-changed broadcast into a cache removal: other actions are ignored, the uid
 * extra defaults to 0 when absent, and only a non-zero uid is passed to the manager's
 * removeUserCache.
 */
package sg.bigo.drarimex.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class UserDataReceiver extends BroadcastReceiver {

    final UserCacheManager manager;

    UserDataReceiver(UserCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("sg.bigo.xhalo.weihui.action.NOTIFY_APP_USER_DATA_CHANGED")) {
            int uid = intent.getIntExtra("app_user_data_uid", 0);
            LevelLogUtil.debug(UserCacheManager.TAG, "receive broadcast NOTIFY_APP_USER_DATA_CHANGED. uid:" + uid);
            if (uid != 0) {
                manager.removeUserCache(uid);
            }
        }
    }
}
