/*
 * Handles server user-info versions for the uids StrangerUidCache chose to check. It compares them
 * with the locally stored contact versions and records a check time in the cache's preferences for
 * each uid found locally. It then pulls fresh user info only for uids whose local version is
 * older. A failed version fetch is ignored.
 */
package com.yy.iheima.message;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class StrangerCheckCallback implements UserInfoPuller.VersionCallback {
    final StrangerUidCache owner;
    final ArrayList uids;

    StrangerCheckCallback(StrangerUidCache owner, ArrayList strangers) {
        this.owner = owner;
        this.uids = strangers;
    }

    @Override
    public void onVersionsLoaded(HashMap<Integer, Integer> versions) {
        final ArrayList<Integer> queryList = new ArrayList<Integer>();
        final HashMap<Integer, Integer> localVersions =
                ContactInfoUtils.getVersionsByUids(owner.context, uids);
        SharedPreferences.Editor editor = owner.prefs.edit();
        for (Map.Entry<Integer, Integer> local : localVersions.entrySet()) {
            final Integer uid = local.getKey();
            final Integer version = local.getValue();
            // The timestamp is written for each locally found uid whether or not it is outdated,
            // so queryStrangers skips it for the next hour. Uids absent from localVersions get no
            // timestamp and stay eligible next time.
            editor.putLong(String.valueOf(uid), SystemClock.uptimeMillis());
            final Integer remoteVersion = versions.get(uid);
            // For example, local version 3 and remote 5 queues the uid. A missing remote version,
            // or an equal one, skips it.
            if (remoteVersion != null && version < remoteVersion) {
                queryList.add(uid);
            }
        }
        // apply writes the timestamps asynchronously, before any pull is requested.
        editor.apply();
        if (queryList.size() > 0) {
            try {
                UserInfoPuller.getInstance(owner.context).pullUserInfo(queryList, null);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed() {

    }
}
