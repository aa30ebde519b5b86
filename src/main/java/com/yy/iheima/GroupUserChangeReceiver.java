/*
 * Handles group membership broadcasts by evicting the group's cached avatar and invalidating the
 * group's contact info.
 */
package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.sdk.util.BaseLogger;

class GroupUserChangeReceiver extends BroadcastReceiver {
    final KickUserReceiverRegistrar registrarTask;

    GroupUserChangeReceiver(KickUserReceiverRegistrar registrarTask) {
        this.registrarTask = registrarTask;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing sid extra reads as 0, and the key "0" is then evicted.
        int sid = intent.getIntExtra("sid", 0);
        int uid = intent.getIntExtra("uid", 0);
        BaseLogger.warn(FragmentTabs.TAG, "fragmentTabs setGroupHeader mKickOrAddUserGroupReceiver sid:" + sid + ", action=" + intent.getAction());
        // The avatar cache key is the decimal sid, so sid 1234 evicts "1234".
        ImageCacheManager.getInstance().getAvatarCache().evict(String.valueOf(sid));
        ContactInfoManager.getInstance().invalidateGroup(sid);
    }
}
