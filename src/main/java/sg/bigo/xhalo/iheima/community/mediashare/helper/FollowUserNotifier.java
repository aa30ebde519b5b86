/*
 * Runs off the caller's thread as a Runnable. It saves the pulled user infos through KKUserInfoDao
 * and then broadcasts a follow-user-changed action.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.drarimex.iheima.content.KKUserInfoDao;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class FollowUserNotifier implements Runnable {
    final UserInfoPullCallback owner;
    final ArrayList users;
    final Map userInfoMap;

    FollowUserNotifier(UserInfoPullCallback owner, ArrayList users, Map userInfoMap) {
        this.owner = owner;
        this.users = users;
        this.userInfoMap = userInfoMap;
    }

    @Override
    public void run() {
        // owner.owner.context serves both as the context for the save and as the sender of the
        // broadcast.
        KKUserInfoDao.saveUserInfos(owner.owner.context, users, userInfoMap);
        // The save runs before the broadcast, so receivers that react to it can read the stored
        // data.
        LevelLogUtil.debug("KKUserInfoPuller", "refreshUserInfo notify NOTIFY_KANKAN_FOLLOW_USER_CHANGED");
        owner.owner.context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED"));
    }
}
